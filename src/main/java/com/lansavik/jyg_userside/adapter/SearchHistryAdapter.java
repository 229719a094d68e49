/*
 * Shows search-history strings as text rows, reusing the remark label layout and its
 * tv_remark_label view. Tapping a row reports the view and its position to a MyItemClickListener.
 * The strings are supplied through setmData, and the listener is handed to each holder at the
 * moment it is created.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;

import java.util.List;

public class SearchHistryAdapter extends RecyclerView.Adapter<SearchHistryAdapter.SearchHistryHolder> {

    private Context context;
    private MyItemClickListener mItemClickListener;
    private List<String > mData;

    public void setmData(List<String> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    public SearchHistryAdapter(Context context){
        this.context = context;
    }

    @Override
    public SearchHistryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_rv_activity_remark_label,parent,false);
       // The listener is copied into the holder here, so setOnItemClickListener must be called
       // before rows are first created, because a later call does not reach holders that already
       // exist.
       SearchHistryHolder holder = new SearchHistryHolder(v,mItemClickListener);

        return holder;
    }

    @Override
    public void onBindViewHolder(SearchHistryHolder holder, int position) {
        holder.tvLabel.setText(mData.get(position));
    }

    public  interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        mItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    class SearchHistryHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private MyItemClickListener mListener;
        private TextView tvLabel;

        public SearchHistryHolder(View itemView,MyItemClickListener listener) {
            super(itemView);
            this.mListener = listener;
            // The whole row is the click target, not just the text.
            itemView.setOnClickListener(this);
            tvLabel = itemView.findViewById(R.id.tv_remark_label);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if(mListener != null){
                mListener.onItemClick(v,getPosition());
            }
        }
    }
}
