// Stand-in for the Yalantis Context-Menu library: a dialog showing the menu items as a column of square
// images (side = action bar size) at the top right; a tap closes it and tells the item click listener.
// (No unfolding animation.)
package com.yalantis.contextmenu.lib;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.util.List;

public class ContextMenuDialogFragment extends DialogFragment {
    protected MenuParams mMenuParams;
    private OnMenuItemClickListener mItemClickListener;

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Nothing here fills mMenuParams, unlike the library, whose newInstance(MenuParams) passes
        // it in the arguments. The field must be set before the dialog is shown, or this line
        // throws NullPointerException.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.TOP | Gravity.END);
        getDialog().setCanceledOnTouchOutside(mMenuParams.isClosableOutside());

        LinearLayout menu = new LinearLayout(inflater.getContext());
        menu.setOrientation(LinearLayout.VERTICAL);
        int size = mMenuParams.getActionBarSize();
        List<MenuObject> objects = mMenuParams.getMenuObjects();
        for (int i = 0; i < objects.size(); i++) {
            MenuObject object = objects.get(i);
            ImageView item = new ImageView(inflater.getContext());
            item.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            item.setBackgroundColor(object.getBgColor());
            if (object.getBitmap() != null) {
                item.setImageBitmap(object.getBitmap());
            } else if (object.getDrawable() != null) {
                item.setImageDrawable(object.getDrawable());
            } else {
                item.setImageResource(object.getResource());
            }
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mItemClickListener != null) mItemClickListener.onMenuItemClick(v, position);
                }
            });
            menu.addView(item, new LinearLayout.LayoutParams(size, size));
        }
        return menu;
    }
}
