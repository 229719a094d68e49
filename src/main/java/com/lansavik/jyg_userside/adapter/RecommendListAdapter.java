/*
 * Binds a list of Recommend.GoodsBean items to item_recommend rows in one of two modes, chosen
 * once by isSelf. In self mode each row gets an underlined details link. Otherwise the first three
 * rows get a ranking image, and each row shows its recommend count and a label that reflects
 * heartstatus. Tapping that label sends a recommend request through saveNoImage. On status 1 the
 * hosting UsersRecommendActivity is told to run initData. Data comes in through setData, which
 * replaces the list, or addData, which appends to it, and tapping any row in either mode opens
 * RecommendDetailsActivity for its goodsid.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.RecommendDetailsActivity;
import com.lansavik.jyg_userside.activity.UsersRecommendActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.Recommend;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendListAdapter extends RecyclerView.Adapter<RecommendListAdapter.ViewHolder> {

    private Context context;
    /**
     * Stays null until setData is called, and getItemCount reports 0 rows in that state.
     */
    private List<Recommend.GoodsBean> mDatas;
    /**
     * Set only in the constructor, so every row of one adapter is bound in the same mode.
     */
    private boolean isSelf;
    private Login login=MyApplication.getLogin();


    public RecommendListAdapter(Context context,boolean isSelf)
    {
        this.context=context;
        this.isSelf=isSelf;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while letting
        // RecyclerView add the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.item_recommend,parent,false);
       ViewHolder holder= new ViewHolder(view);
        // Each view is looked up once per holder here, so onBindViewHolder only reads the cached
        // fields.
        holder.tv_tuijian_personnum=view.findViewById(R.id.tv_tuijian_personnum);
        holder.tv_goods_name=view.findViewById(R.id.tv_goods_name);
        holder.tv_pingjun=view.findViewById(R.id.tv_pingjun);
        holder.tv_dianji_tuijian=view.findViewById(R.id.tv_dianji_tuijian);
        holder.ll_item_recommend=view.findViewById(R.id.ll_item_recommend);
        holder.iv_goods_image=view.findViewById(R.id.iv_goods_image);
        holder.iv_paihang=view.findViewById(R.id.iv_paihang);
        holder.tv_chakanxiangqing=view.findViewById(R.id.tv_chakanxiangqing);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Holders are recycled, so each branch sets the visibility of every view it toggles rather
        // than relying on what a previous bind left behind.
        if(isSelf)
        {
            holder.iv_paihang.setVisibility(View.INVISIBLE);
            holder.tv_dianji_tuijian.setVisibility(View.GONE);
            holder.tv_chakanxiangqing.setVisibility(View.VISIBLE);
            holder.tv_chakanxiangqing.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            holder.tv_chakanxiangqing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,RecommendDetailsActivity.class);
                    // Uses the position captured at bind time to pick the goodsid sent as the
                    // "goodsid" extra.
                    intent.putExtra("goodsid",mDatas.get(position).getGoodsid());
                    context.startActivity(intent);
                }
            });
            holder.tv_tuijian_personnum.setVisibility(View.GONE);
        }else
        {
            // Reset to visible first, because a holder last bound at position 3 or later arrives
            // INVISIBLE.
            holder.iv_paihang.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 get pic_8, pic_10 and pic_9 in that order, and any later row
            // hides the image but keeps its space.
            if(position==0)
            {
                holder.iv_paihang.setImageResource(R.mipmap.pic_8);
            }else if(position==1)
            {
                holder.iv_paihang.setImageResource(R.mipmap.pic_10);
            }else if(position==2)
            {
                holder.iv_paihang.setImageResource(R.mipmap.pic_9);
            }else
            {
                holder.iv_paihang.setVisibility(View.INVISIBLE);
            }
            holder.tv_dianji_tuijian.setVisibility(View.VISIBLE);
            holder.tv_chakanxiangqing.setVisibility(View.GONE);
            // A heartstatus of 2 picks btn_13x with "已推荐", and any other value picks btn_13 with
            // "点击推荐".
            if(mDatas.get(position).getHeartstatus()==2)
            {
                Drawable drawable= context.getResources().getDrawable(R.drawable.btn_13x);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; without this the drawable would have empty bounds.
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.tv_dianji_tuijian.setCompoundDrawables(drawable,null,null,null);
                holder.tv_dianji_tuijian.setText("已推荐");
            }else
            {
                Drawable drawable= context.getResources().getDrawable(R.drawable.btn_13);
                drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
                holder.tv_dianji_tuijian.setCompoundDrawables(drawable,null,null,null);
                holder.tv_dianji_tuijian.setText("点击推荐");
            }
            holder.tv_dianji_tuijian.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is read again at tap time, and when it is null the tap does nothing.
                    Login login =MyApplication.getLogin();
                    if(login!=null)
                    {
                        // The request is sent whatever the current heartstatus is, and the row
                        // only changes after the host reloads its data.
                        saveNoImage(mDatas.get(position).getGoodsid());
                    }
                }
            });
            holder.tv_dianji_tuijian.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // For example, a recommendnum of 12 shows "12人推荐"; in self mode this view is GONE and
            // its text is left unset.
            holder.tv_tuijian_personnum.setText(mDatas.get(position).getRecommendnum()+"人推荐");
        }
        holder.tv_goods_name.setText(mDatas.get(position).getGoodsname());
        // For example, a goodsprice of 15 shows "¥15/份".
        holder.tv_pingjun.setText("¥"+mDatas.get(position).getGoodsprice()+"/份");
        // The image URL is Contants.URL_PRE followed by the bean's image path, and the launcher
        // icon is used both as the placeholder and as the error image.
        GlideImgManager.glideLoader(context, Contants.URL_PRE+mDatas.get(position).getImage(),R.mipmap.ic_launcher_round,R.mipmap.ic_launcher_round,holder.iv_goods_image,1);
        // In self mode the details link and the whole row both open the same screen with the same
        // goodsid.
        holder.ll_item_recommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, RecommendDetailsActivity.class).putExtra("goodsid",mDatas.get(position).getGoodsid()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }

    /**
     * Keeps the caller's list reference as it is, and addData later appends into that same list.
     */
    public void setData(List<Recommend.GoodsBean> datas)
    {
        mDatas=datas;
        notifyDataSetChanged();
    }

    public void addData(List<Recommend.GoodsBean> datas)
    {
        // Null or empty pages are ignored without a redraw, and a non-empty page needs setData to
        // have been given a mutable list first.
        if(datas!=null&&datas.size()>0)
        {
            mDatas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * The anonymous HttpsUtils subclass holds the response handling, and the request is sent only
     * at the end of this method, once login is confirmed.
     */
    private void saveNoImage(String goodsid)
    {
        HttpsUtils utils = new HttpsUtils(Contants.GOOD_RECOMMEND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure shows only the network-check message.
                Toast.makeText(context, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // Status 1 reloads the host, 0 shows a failure toast, 5 shows a login-timeout
                    // toast and opens LoginActivity, and any other value is silently ignored.
                    int status=jsonObject.getInt("status");
                    if(status==1)
                    {
                        // Requires the adapter's context to be a UsersRecommendActivity, because
                        // initData is how the row labels and counts are refreshed after a
                        // successful recommend.
                        UsersRecommendActivity usersRecommendActivity= (UsersRecommendActivity) context;
                        usersRecommendActivity.initData();
                    }else if(status==0)
                    {
                        Toast.makeText(context, "请求失败", Toast.LENGTH_SHORT).show();
                    }else if(status==5)
                    {
                        Toast.makeText(context, "登陆超时", Toast.LENGTH_SHORT).show();
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // All three parameters must be added before clicent sends the request, and with no login
        // nothing is sent.
        Login login=MyApplication.getLogin();
        if(login!=null)
        {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.addParam("goodsid",goodsid);
            utils.clicent();
        }

    }
    /**
     * Its fields are filled by onCreateViewHolder, not by the constructor.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        private ImageView iv_goods_image,iv_paihang;
        private TextView tv_goods_name,tv_pingjun,tv_dianji_tuijian,tv_tuijian_personnum,tv_chakanxiangqing;
        private LinearLayout ll_item_recommend;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
