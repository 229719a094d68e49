/*
 * Binds a list of review entries to item_evaluate rows. Each row shows a five-icon score, the
 * reviewer's avatar and name, the review text, a three-column grid of review pictures, a time
 * text, the average price, the view count and the like count. onCreateViewHolder looks up every
 * child view once and stores it on the holder. onBindViewHolder then fills those views from the
 * list entry at the given position. The list comes from the constructor, setData or addData and is
 * read on every bind, and tapping a row opens MyEvaluateDetailActivity for that entry's eid.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.MyEvaluateDetailActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Evaluate;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.DateUtils;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评价
 */

public class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.ViewHolder> {
    private Context context;
    /**
     * Backing list. It stays null after the one-argument constructor, and getItemCount reports
     * zero rows until setData supplies a list.
     */
    private List<Evaluate.MsgBean> mDatas;
    private Drawable drawable;
    private ImageView[] images;
    public EvaluateAdapter(Context context) {
        this.context = context;
    }
    public EvaluateAdapter(Context context, List<Evaluate.MsgBean> list) {
        this.context = context;
        mDatas = list;
    }

    @Override
    public EvaluateAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent so its layout params apply, but it is not
        // attached, because RecyclerView attaches rows itself.
        View view = (LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent, false));
        EvaluateAdapter.ViewHolder holder = new EvaluateAdapter.ViewHolder(view);
        // Each child view is looked up here only once, so binding does not repeat findViewById on
        // every scroll.
        holder.iv_head=view.findViewById(R.id.iv_head);
        holder.tv_time=view.findViewById(R.id.tv_time);
        holder.tvName = view.findViewById(R.id.tv_name);
        holder.tv_content=view.findViewById(R.id.tv_content);
        holder.ll_star=view.findViewById(R.id.ll_xingxing);
        holder.rvPingjia=view.findViewById(R.id.rv_pingjia);
        holder.tv_pingjun=view.findViewById(R.id.tv_pingjun);
        holder.tv_liulan=view.findViewById(R.id.tv_liulan);
        holder.tv_zan_num=view.findViewById(R.id.tv_zan_num);
        holder.ll_item=view.findViewById(R.id.ll_item);
        return holder;
    }

    @Override
    public void onBindViewHolder(final  EvaluateAdapter.ViewHolder holder, final int position) {
        // Rows are recycled, so the star icons added by an earlier bind are cleared first;
        // otherwise icons would pile up past five.
        holder.ll_star.removeAllViews();

        // There are always five icons, and the first getFenshu() of them are coloured while the
        // rest are grey. For example, a score of 3 gives three coloured icons then two grey ones;
        // a score of 0 or less gives all grey, and 5 or more gives all coloured.
        for (int i = 0; i < 5; i++) {
            ImageView imageView = new ImageView(context);
            if (i< mDatas.get(position).getFenshu()){
                imageView.setImageResource(R.drawable.home_icon_1);
            }else {
                imageView.setImageResource(R.drawable.home_icon_1_gray);
            }

            holder.ll_star.addView(imageView);
        }

        GlideImgManager.glideLoader(context,mDatas.get(position).getUserhead(),R.mipmap.ic_launcher_round,
                R.mipmap.ic_launcher_round,holder.iv_head,0);

        // A fresh three-column grid and picture adapter are set on every bind, so a recycled row
        // never keeps the previous entry's pictures.
        holder.rvPingjia.setLayoutManager(new GridLayoutManager(context,3));
        holder.rvPingjia.setAdapter(new PingJiaPicListdapter(context,mDatas.get(position).getImg()));
        // An empty user name falls back to the fixed text 昵称.
        if (mDatas.get(position).getUsername().equals("")){
            holder.tvName.setText("昵称");
        }else {
            holder.tvName.setText(mDatas.get(position).getUsername());
        }
        holder.tv_content.setText(mDatas.get(position).getContent());
        // split[0] is the text of addtime before its first space. It serves both as the plain time
        // text and as the third argument to DateUtils.getTime.
        String[] split = mDatas.get(position).getAddtime().split(" ");
        // When aftertime holds text, it is parsed with Double.valueOf, which throws on non-numeric
        // text, and is passed to DateUtils.getTime with the suffix 前. Otherwise only the leading
        // part of addtime is shown.
        if (mDatas.get(position).getAftertime() != null && !"".equals(mDatas.get(position).getAftertime())) {
            holder.tv_time.setText(DateUtils.getTime(Double.valueOf(mDatas.get(position).getAftertime()), "前", split[0]));
        } else {
            holder.tv_time.setText(split[0]);
        }
        // The average price is rendered as ¥ + pingjun + /人, and the view and like counts get the
        // prefixes 浏览 and 赞.
        holder.tv_pingjun.setText("¥"+mDatas.get(position).getPingjun()+"/人");
        holder.tv_liulan.setText("浏览"+mDatas.get(position).getLooknum());
        holder.tv_zan_num.setText("赞"+mDatas.get(position).getZannum());

        // When tapped, the listener reads the entry at the bound position and starts the detail
        // screen from the adapter's context, passing that entry's eid under the key "eid".
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, MyEvaluateDetailActivity.class);
                intent.putExtra("eid",mDatas.get(position).getEid());
                context.startActivity(intent);
            }
        });

        String[] split3 = mDatas.get(position).getAddtime().split(" ");
        if (mDatas.get(position).getAftertime() != null && !"".equals(mDatas.get(position).getAftertime())) {
            holder.tv_time.setText(DateUtils.getTime(Double.valueOf(mDatas.get(position).getAftertime()), "前", split3[0]));
        } else {
            holder.tv_time.setText(split3[0]);
        }

    }

    @Override
    public int getItemCount() {
        // Zero rows while no list has been supplied.
        return mDatas != null ? mDatas.size() : 0;
    }
    /**
     * Keeps the given list reference and redraws every row.
     */
    public void setData(List<Evaluate.MsgBean> list) {
        this.mDatas = list;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list in place and ignores null or empty input. It needs a list
     * already set, and it sends no notify call, so the RecyclerView shows the new rows only after
     * the caller triggers a notify.
     */
    public void addData(List<Evaluate.MsgBean> data) {
        if (data != null && data.size() > 0) {
            mDatas.addAll(data);
        }
    }
    /**
     * Holds the row's child views; onCreateViewHolder fills these fields directly, not this
     * constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_head;

        private TextView tvName,tv_time,tv_content,tv_pingjun,tv_liulan,tv_zan_num;
        private LinearLayout ll_star,ll_item;

        private RecyclerView rvPingjia;


        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    private void Paction(final int position) {
        final Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.PACTION) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    int status = 0;
                    try {
                        status = new JSONObject(response).getInt("status");
                        if (status == 1) {//成功
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                            mDatas.get(position).setState(1);
                            int zanNum = mDatas.get(position).getState() + 1;
                            mDatas.get(position).setZannum(zanNum+"");
                            notifyItemChanged(position);
                        }
                        else if (status == 2) {//成功
                            Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                        }
                        else if(status == 3){//失败

                            Toast.makeText(context, "取消失败", Toast.LENGTH_SHORT).show();
                        }
                        else if(status == 4){//不可以对自己的帖子进行操作

                            Toast.makeText(context, "您不可以对自己的帖子进行操作", Toast.LENGTH_SHORT).show();
                        }
                        else if(status==5){//token验证失败
                            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        }
                        else if (status==7){
                            Toast.makeText(context,"操作失败，请检查您的网络连接",Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(context,"操作失败，请检查您的网络连接",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("sp_id", mDatas.get(position).getEid());
            httpsUtils.addParam("status", "1");
            httpsUtils.clicent();
        } else {
            Toast.makeText(context, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }
}
