/*
 * Bottom sheet that lists strings in a four-column grid and reports which one the user taps. The
 * constructor stores the list, the choice callback and the index to highlight. onCreateDialog
 * builds the RecyclerView and ItemAdapter, feeds them that state, and sizes the window to the full
 * screen width and half its height. A tap passes the item's index to the callback and dismisses
 * the sheet. setCallback and setAdapterData reach the adapter only after onCreateDialog has
 * created it; before that they do nothing.
 */
package com.lansavik.jyg_userside.dialogfragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;

import java.util.List;

/**
 * 底部弹出列表Dialog
 */

@SuppressLint("ValidFragment")
public class ItemClassDialog extends DialogFragment implements View.OnClickListener{

    private RecyclerView mRecycler;
    /**
     * Raw list whose elements the adapter reads as strings for the row text.
     */
    private List list;
    /**
     * Index of the item drawn in red; it is handed to the adapter when the dialog is created.
     */
    private int potion;
    private ItemAdapter adapter;
    private onChooseCallBack onChoose;

    /**
     * The arguments arrive through the constructor rather than a Bundle, so they live only in this
     * instance's fields.
     */
    @SuppressLint("ValidFragment")
    public ItemClassDialog(List list,onChooseCallBack onChoose,int position){
        this.potion = position;
        this.onChoose = onChoose;
        this.list = list;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_item_display);
        mRecycler = (RecyclerView) dialog.findViewById(R.id.recycler_item_display);
        // Four columns, orientation 1 (vertical), not reversed.
        GridLayoutManager layouManager = new GridLayoutManager(getActivity(), 4, 1, false);
        mRecycler.setHasFixedSize(true);
        mRecycler.setLayoutManager(layouManager);
        adapter = new ItemAdapter(getActivity());
        mRecycler.setAdapter(adapter);
        // The position is set before setData because setData calls notifyDataSetChanged, so the
        // first bind already sees the highlight.
        adapter.setPosition(potion);
        adapter.setData(list);
        adapter.setOnChoose(onChoose);

        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        WindowManager.LayoutParams wl = window.getAttributes();
        WindowManager m = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        Display d = m.getDefaultDisplay(); // 获取屏幕尺寸

        wl.width = d.getWidth();
        // This is half the screen height in integer pixels, for example 1920 becomes 1920*1/2 =
        // 960.
        wl.height = d.getHeight()*1/2;
        wl.gravity = Gravity.BOTTOM;
        wl.windowAnimations = R.style.popwin_anim_style;
        window.setAttributes(wl);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * This has no effect before onCreateDialog, because the adapter is still null then. Until that
     * point, the adapter only gets the callback given to the constructor.
     */
    public void setCallback(onChooseCallBack onChoose){
        if(adapter!=null){
            adapter.setOnChoose(onChoose);
        }
    }

    /**
     * Like setCallback, this is ignored until the adapter exists; afterwards it replaces the list
     * and redraws the grid.
     */
    public void setAdapterData(List arrayList){
        if(adapter!=null){
            adapter.setData(arrayList);
        }
    }

    public interface onChooseCallBack{
        public void onChooseItem(int position);
    }

    public class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        private Activity activity;
        private List<String> mData;
        /**
         * Index to highlight; it stays 0 unless setPosition or the three-argument constructor sets
         * it.
         */
        private int position=0;
        private onChooseCallBack onChoose;

        public ItemAdapter(Activity context) {
            this.activity = context;
        }

        public ItemAdapter(Activity context, List<String> mData,int position) {
            this.activity = context;
            this.mData = mData;
            this.position = position;
        }

        public void setOnChoose(onChooseCallBack onChoose){
            this.onChoose = onChoose;
        }

        public void setData(List arrayList){
            this.mData = arrayList;
            notifyDataSetChanged();
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the row the grid's layout
            // params while RecyclerView attaches it itself.
            View view = activity.getLayoutInflater().inflate(R.layout.item_dialog_item_dispaly, parent, false);
            ItemHolder holder = new ItemHolder(view);
            holder.mitem = (TextView) view.findViewById(R.id.tv_item);
            return holder;
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            // Both branches set a color because rows are recycled; a reused view would otherwise
            // keep the red from the highlighted row.
            if(position==this.position){
                holder.mitem.setTextColor(Color.RED);
            }else{
                holder.mitem.setTextColor(Color.parseColor("#ff303030"));
            }
            holder.mitem.setText(mData.get(position));
            // Each bind installs a fresh listener that captures this row's position, replacing the
            // one from the view's previous use.
            holder.mitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a callback the tap does nothing and the sheet stays open.
                    if(onChoose!=null){
                        onChoose.onChooseItem(position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A list that was never set shows an empty grid instead of failing.
            return mData == null ? 0 : mData.size();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        TextView mitem;
        public ItemHolder(View itemView) {
            super(itemView);
        }
    }
}
