/*
 * Context menu dialog fragment created through a factory that attaches the menu parameters.
 */
package com.lansavik.jyg_userside.view;

import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuParams;

/**
 * 店铺、商品详情右上角的菜单
 */
public class MyMenuDialog extends ContextMenuDialogFragment {
    /**
     * The tag is the simple class name, "MyMenuDialog".
     */
    public static final String TAG = MyMenuDialog.class.getSimpleName();

    public static MyMenuDialog newInstance(MenuParams menuParams) {
        MyMenuDialog dialog = new MyMenuDialog();
        // The parameters are assigned straight to the inherited mMenuParams field instead of going
        // through fragment arguments.
        dialog.mMenuParams = menuParams;
        return dialog;
    }
}
