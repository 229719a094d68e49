/*
 * Activity cooperation screen with one header row showing the partner QR code, code, note and
 * total income, followed by one row per income entry. A refresh asks the appointer for partner
 * data; repPartner stores it and requests the income, and repPartnerIncome stores that and builds
 * the list header-first. The header buttons can share through the appointer and ShareUtil, save
 * the QR image to external storage through Glide, or copy the code to the clipboard. The header
 * bind reads mPartnerIncomeBean, so the income response must be stored before the adapter receives
 * data.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.base.BaseAdapter;
import com.lansavik.jyg_userside.base.BaseFragment;
import com.lansavik.jyg_userside.base.BaseViewHolder;
import com.lansavik.jyg_userside.bean.PartnerBean;
import com.lansavik.jyg_userside.bean.PartnerIncomeBean;
import com.lansavik.jyg_userside.bean.ShareInfoVo;
import com.lansavik.jyg_userside.fragment.appointer.ActionCoopAppointer;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.Glides;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.lansavik.jyg_userside.widget.RefreshRecyclerView;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动合作
 */

public class ActionCoopFragment extends BaseFragment {

    private ActionCoopAppointer appointer = new ActionCoopAppointer(this);
    private PartnerBean mPartnerBean;
    /**
     * Assigned only in repPartnerIncome; the header bind reads its total_income.
     */
    private PartnerIncomeBean mPartnerIncomeBean;
    private BaseAdapter mBaseAdapter;
    private int mPageSize = 10;
    /**
     * Holds the page number last passed to the refresh or load-more action.
     */
    private int mPage;
    private long mTime;
    private String savePath;

    private RefreshRecyclerView mRefreshRecyclerView;
    private RecyclerView mRecyclerView;


    public static ActionCoopFragment newInstance() {
        ActionCoopFragment customCenterFragment = new ActionCoopFragment();
        return customCenterFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated root is handed to BaseFragment.onCreateView as the container, and whatever
        // that returns becomes the fragment's view.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, root, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        mRefreshRecyclerView = (RefreshRecyclerView) view.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        // Lets rows draw into the list's padding area while scrolling.
        mRecyclerView.setClipToPadding(false);
        // A refresh starts at the partner request; the income request follows from repPartner once
        // partner data arrives.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqPartner();
            }
        });
        // Load-more asks only for income. The page number is stored, but the request call itself
        // takes no arguments.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {
            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqPartnerIncome();
            }
        });
        initAdapter();
        mRecyclerView.setAdapter(mBaseAdapter);
        // The decoration comes from the adapter, which spaces rows through the getItemOffsets
        // override below.
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {

        BaseAdapter adapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder holder;
                // View type 0 is produced only for position 0, so this branch builds the header.
                if (viewType == 0) {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_atcion_coop_head, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            if(object instanceof PartnerBean){
                                PartnerBean bean = (PartnerBean) object;
                                ImageView img_qrcode = holder.getView(R.id.img_qrcode);
                                Glides.loadFromResource(bean.data.qrcode, img_qrcode);
                                holder.setText(R.id.tv_qrcode, bean.data.specificity_code);
                                holder.setText(R.id.tv_comment, bean.data.note);
                                // This requires mPartnerIncomeBean to be set; repPartnerIncome
                                // assigns it before it hands the list to the adapter.
                                holder.setText(R.id.tv_money, "￥" + mPartnerIncomeBean.data.total_income);
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                            // Only the header registers these clicks, and its item is the
                            // PartnerBean, so the cast holds.
                            PartnerBean bean = (PartnerBean) getData(position);
                            if(view.getId() == R.id.tv_share){
                                AppPageDispatch.beginActionCoopShareActivity(getContext(),true,bean.data.specificity_code);
                            }else if(view.getId() == R.id.tv_my_share){
                                appointer.reqShareInfo();
                            }else if(view.getId() == R.id.tv_save_qr){
                                // Glide decodes the QR image as a bitmap and re-encodes it to
                                // bytes. savaFileToSD then writes them under a name made from the
                                // current time in milliseconds plus .jpg.
                                Glide.with(getContext())
                                        .load(bean.data.qrcode)
                                        .asBitmap() //必须
                                        .toBytes()
                                        .into(new SimpleTarget<byte[]>() {
                                            @Override
                                            public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {
                                                // 转化为字节流保存
                                                try {
                                                    savaFileToSD(System.currentTimeMillis()+".jpg", resource);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // Failures while writing end here as a toast instead
                                                    // of reaching Glide.
                                                    showToast("图片保存失败");
                                                }
                                            }
                                        });
                            }else if(view.getId() == R.id.tv_copy){
                                copyClipboard(bean.data.specificity_code);
                            }

                        }
                    });
                    // These header buttons route to onItemClick above.
                    holder.setItemChildViewClickListener(R.id.tv_share, R.id.tv_my_share, R.id.tv_save_qr, R.id.tv_copy);
                } else {
                    holder = new BaseViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_atcion_coop_body, parent, false), new BaseViewHolder.Callbacks2() {
                        @Override
                        public void bind(BaseViewHolder holder, Object object) {
                            if(object instanceof PartnerIncomeBean.DataBean.IncomeListBean){
                                PartnerIncomeBean.DataBean.IncomeListBean bean = (PartnerIncomeBean.DataBean.IncomeListBean) object;
                                ImageView img_head = holder.getView(R.id.img_head);
                                GlideImgManager.glideLoader(getContext(), Contants.URL_PRE +bean.avatar,R.mipmap.ic_launcher_round,R.mipmap.ic_launcher_round,img_head,0);
                                holder.setText(R.id.tv_name,bean.username);
                                holder.setText(R.id.tv_money,"+￥"+bean.money);
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {

                        }
                    });
                    holder.setItemChildViewClickListener(R.id.tv_comment);
                }

                return holder;

            }

            @Override
            public int getItemViewType(int position) {
                // Each position is its own view type, so position 0 alone takes the header layout
                // and every other row the body layout.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // A 1dp bottom gap under each row serves as the divider.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
        mBaseAdapter = adapter;
    }

    @Override
    public void loadData() {
        visibleLoading();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    public void repPartner(PartnerBean bean) {
        // endPage runs before the branch, so it happens for both null and non-null responses.
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            // With no partner data, the income request is not made.
            visibleNoData();
        } else {
            mPartnerBean = bean;
            appointer.reqPartnerIncome();
        }
    }

    public void repPartnerIncome(PartnerIncomeBean bean) {
        mRefreshRecyclerView.endPage();
        if (bean == null) {
            visibleNoData();
        } else {
            mPartnerIncomeBean = bean;
            // The list mixes types: index 0 is the PartnerBean header and the rest are income
            // entries. For example, three incomes give four rows.
            List<Object> data = new ArrayList<>();
            data.add(mPartnerBean);
            data.addAll(bean.data.income_list);
            mBaseAdapter.setData(data);
            // showNoMore is called after every non-null income response, so load-more is not
            // offered again.
            mRefreshRecyclerView.showNoMore();
        }
    }

    public void share(ShareInfoVo bean){
        ShareUtil shareUtil = new ShareUtil(getContext());
            // The title, text, link and picture come from the share-info response, along with the
            // stored partner's specificity_code, so mPartnerBean must already be loaded. The share
            // listener ignores all four outcomes.
            shareUtil.showShare(bean.data.partner.url, bean.data.partner.title, bean.data.partner.content, bean.data.partner.pic, mPartnerBean.data.specificity_code, new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }
            });
    }

    /**
     * 保存图片到SD卡中
     * @param fileName 保存图片名称
     * @param data 图片字节数据
     * @throws Exception
     */
    public void savaFileToSD(String fileName, byte[] data) throws Exception {
        // Writes only when external storage is mounted; otherwise a toast reports it and nothing
        // is written.
        String filePath = null;
        // 如果手机已插入sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //这里就不要用openFileOutput了,那个是往手机内存中写数据的
            filePath = Environment.getExternalStorageDirectory().getCanonicalPath()+ "/myou/cacheimage/";

            File dir = new File(filePath);
            if (!dir.exists()){//判断文件目录是否存在
                // mkdirs also creates any missing parent folders of the cache image path.
                dir.mkdirs();
            }
            String fileFullPath = filePath + "/" + fileName;
            FileOutputStream output = new FileOutputStream(fileFullPath);
            // close runs in finally so the stream is released even when write throws; the
            // exception still goes to the caller, whose catch shows the failure toast.
            try {
                output.write(data);
            } finally {
                output.close();
            }
            showToast("图片已成功保存到" + filePath);
        }else{
            showToast("SD卡不存在或者不可读写");
        }
    }

    public void copyClipboard(String info){
        android.content.ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard text with the given code, then confirms with a long toast.
        cm.setText(info);
        Toast.makeText(getContext(), "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }

    public void respShareInfo(ShareInfoVo bean){
        // A null share-info response is dropped without any message.
        if(bean!=null){
            share(bean);
        }
    }
}
