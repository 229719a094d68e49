/*
 * Mentor page built as one refreshable list. The first row is a header taken from MentorBean,
 * showing the QR code, a note and the total income, and the remaining rows are income entries.
 * Requests go through ActionRecruitAppointer, which receives this fragment. The public rep and
 * resp methods take the results. A refresh runs reqMentor, then repMentor stores the mentor data
 * and chains to reqMentorIncome. repMentorIncome then stores the income and rebuilds the whole
 * list with the mentor data first. The header bind reads mMentorIncomeBean, so the income must be
 * stored before setData, as repMentorIncome does.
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
import com.lansavik.jyg_userside.bean.MentorBean;
import com.lansavik.jyg_userside.bean.MentorIncomeBean;
import com.lansavik.jyg_userside.bean.ShareInfoVo;
import com.lansavik.jyg_userside.fragment.appointer.ActionRecruitAppointer;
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

public class ActionRecruitFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseAdapter mBaseAdapter;
    private RefreshRecyclerView mRefreshRecyclerView;
    private int mPageSize = 10;
    /**
     * Holds the page number last passed to a refresh or load-more action, written just before the
     * matching request.
     */
    private int mPage;
    private long mTime;
    /**
     * Built at field initialisation with this fragment, so it exists before initView wires the
     * actions that call it.
     */
    private ActionRecruitAppointer appointer = new ActionRecruitAppointer(this);
    /**
     * Cached by repMentor and read later by repMentorIncome for the header row and by share for
     * the specificity code.
     */
    private MentorBean mMentorBean;
    /**
     * Cached before setData so the header bind can read total_income.
     */
    private MentorIncomeBean mMentorIncomeBean;

    public static ActionRecruitFragment newInstance() {
        ActionRecruitFragment fragment = new ActionRecruitFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_common_refreshrecyclerview, container, false);
        return super.onCreateView(inflater, rootView, savedInstanceState);
    }

    @Override
    protected void initView(View rootView) {

        mRefreshRecyclerView = (RefreshRecyclerView) rootView.findViewById(R.id.rrv_refresh_recycleview);
        mRecyclerView = mRefreshRecyclerView.getRecyclerView();
        mRecyclerView.setClipToPadding(false);
        // A pull-to-refresh starts the two-step chain with the mentor request.
        mRefreshRecyclerView.setRefreshAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqMentor();
            }
        });
        // Load-more skips the mentor step and requests only income, and the result replaces the
        // list rather than appending to it.
        mRefreshRecyclerView.setLoadMoreAction(new RefreshRecyclerView.Action() {

            @Override
            public void onAction(int page) {
                mPage = page;
                appointer.reqMentorIncome();
            }
        });
        // Must run before setAdapter and addItemDecoration, which both read mBaseAdapter.
        initAdapter();

        mRecyclerView.setAdapter(mBaseAdapter);
        mRecyclerView.addItemDecoration(mBaseAdapter.getItemDecoration());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    public void initAdapter() {

        mBaseAdapter = new BaseAdapter<Object>(getActivity()) {
            @Override
            public BaseViewHolder getViewHolder(ViewGroup parent, int viewType) {
                BaseViewHolder baseViewHolder = null;
                // Because getItemViewType returns the position, only position 0 gets the header
                // layout and every other position gets the body layout. Each position also has its
                // own view type, so holders are never reused across positions.
                if (viewType == 0) {

                    baseViewHolder = new BaseViewHolder(LayoutInflater.
                            from(getActivity()).
                            inflate(R.layout.item_atcion_recruit_head, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder holder, Object obj) {

                            if (obj instanceof MentorBean) {

                                final MentorBean bean = (MentorBean) obj;

                                //二维码图片
                                ImageView img_qrcode = (ImageView) holder.getView(R.id.img_qrcode);

                                Glides.loadFromResource(bean.data.qrcode, img_qrcode);

                                holder.setText(R.id.tv_comment,bean.data.note);
                                // Assumes mMentorIncomeBean is set. repMentorIncome assigns it
                                // before handing the list to the adapter.
                                holder.setText(R.id.tv_money, "￥" + mMentorIncomeBean.data.total_income);
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {

                            // The child views handled here exist only in the header layout, which
                            // sits at position 0, where setData places the MentorBean.
                            final MentorBean bean = (MentorBean) getData(position);
                            if (view.getId() == R.id.tv_share) {

                                // Opens the share-page screen with the flag false, which is the
                                // mentor mode, and the mentor's specificity code.
                                AppPageDispatch.beginActionCoopShareActivity(getContext(), false,bean.data.specificity_code);

                            } else if (view.getId() == R.id.tv_my_share) {

                                // Only requests the share info; respShareInfo performs the share
                                // when the result is non-null.
                                appointer.reqShareInfo();
                            } else if (view.getId() == R.id.tv_save_qr) {

                                // Fetches the QR image as encoded bitmap bytes and writes them to
                                // a file named with the current time in milliseconds plus ".jpg".
                                // Any exception from the write is printed, and no message is
                                // shown.
                                Glide.with(getContext()).load(bean.data.qrcode).asBitmap().toBytes().into(new SimpleTarget<byte[]>() {
                                    @Override
                                    public void onResourceReady(byte[] resource, GlideAnimation<? super byte[]> glideAnimation) {

                                        try {

                                            savaFileToSD(System.currentTimeMillis() + ".jpg", resource);
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                        }
                    });

                    // Registers the three header buttons so that their taps reach onItemClick with
                    // the clicked view.
                    baseViewHolder.setItemChildViewClickListener(R.id.tv_share,R.id.tv_save_qr,R.id.tv_my_share);
                } else {

                    baseViewHolder = new BaseViewHolder(LayoutInflater.
                            from(getActivity()).
                            inflate(R.layout.item_atcion_coop_body, parent, false), new BaseViewHolder.Callbacks2() {

                        @Override
                        public void bind(BaseViewHolder holder, Object obj) {

                            if (obj instanceof MentorIncomeBean.DataBean.IncomeListBean) {

                                final MentorIncomeBean.DataBean.IncomeListBean bean = (MentorIncomeBean.DataBean.IncomeListBean) obj;

                                ImageView img_head = (ImageView) holder.getView(R.id.img_head);

                                // Avatar paths are relative and prefixed with Contants.URL_PRE,
                                // and the launcher icon serves as both placeholder and error
                                // image.
                                GlideImgManager.glideLoader(getContext(), Contants.URL_PRE + bean.avatar, R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, img_head, 0);

                                holder.setText(R.id.tv_name, bean.username);
                                holder.setText(R.id.tv_money, "+￥" + bean.money);
                            }
                        }

                        @Override
                        public void onItemClick(BaseViewHolder holder, View view, int position) {
                        }
                    });

                    baseViewHolder.setItemChildViewClickListener(R.id.tv_comment);
                }
                return baseViewHolder;
            }

            @Override
            public int getItemViewType(int position) {
                // Returns the position itself. With 5 rows the types are 0 to 4, and only type 0
                // maps to the header branch above.
                return position;
            }

            @Override
            protected void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 1dp gap under every row, including the header, and none on the other
                // sides.
                outRect.set(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.height_1dp));
            }
        };
    }

    @Override
    public void loadData() {

        // Shows the loading state and the swipe indicator; the data itself arrives through
        // repMentor and repMentorIncome.
        visibleLoading();
        mRefreshRecyclerView.showSwipeRefresh();
    }

    /**
     * Ends the paging state first so the refresh indicator stops on both paths. A null result
     * shows no data and skips the income request.
     */
    public void repMentor(MentorBean mentorBean) {

        mRefreshRecyclerView.endPage();
        if (mentorBean == null) {

            visibleNoData();
        } else {

            mMentorBean = mentorBean;
            appointer.reqMentorIncome();
        }
    }

    public void repMentorIncome(MentorIncomeBean mentorIncomeBean) {
        mRefreshRecyclerView.endPage();
        if (mentorIncomeBean == null) {

            visibleNoData();
        } else {

            mMentorIncomeBean = mentorIncomeBean;
            // The list is rebuilt from scratch each time. For example, 3 income entries give 4
            // rows: the MentorBean at 0 and the entries at 1 to 3.
            List<Object> listObj = new ArrayList<>();
            listObj.add(mMentorBean);
            listObj.addAll(mentorIncomeBean.data.income_list);
            mBaseAdapter.setData(listObj);
            // Every successful load is marked as the last page, so load-more is not offered after
            // it.
            mRefreshRecyclerView.showNoMore();
        }
    }

    public void respShareInfo(ShareInfoVo shareInfoVo) {

        if (shareInfoVo != null) {

            share(shareInfoVo);
        }

    }

    /**
     * Combines the mentor block of the share response with the cached mentor's specificity code,
     * so mMentorBean must already be set. The listener callbacks take no action.
     */
    public void share(ShareInfoVo shareInfoVo) {

        ShareUtil shareUtil = new ShareUtil(getContext());
        shareUtil.showShare(shareInfoVo.data.mentor.url, shareInfoVo.data.mentor.title, shareInfoVo.data.mentor.content, shareInfoVo.data.mentor.pic,
                mMentorBean.data.specificity_code, new UMShareListener() {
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
     * 保存文件到SD卡
     */
    public void savaFileToSD(String filename, byte[] content) throws Exception {
        //如果SD卡已挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The target is a fixed folder under the external storage root; the file name is
            // appended with one more separator.
            String filePath = Environment.getExternalStorageDirectory().getCanonicalPath() + "/myou/cacheimage/";
            File dir = new File(filePath);
            if (!dir.exists()) {
                // Creates any missing parent folders before the stream is opened.
                dir.mkdirs();
            }
            String pic_name = filePath + "/" + filename;
            // An exception from opening or writing propagates to the caller, and the finally block
            // closes the stream even when the write fails.
            FileOutputStream output = new FileOutputStream(pic_name);
            try {
                output.write(content);
            } finally {
                output.close();
            }
            // The toast shows the folder path, not the full file name.
            showToast("图片已成功保存到" + filePath);
        } else {
            // Reached whenever the storage state is anything other than mounted, including
            // read-only.
            showToast("SD卡不存在或者不可读写");
        }
    }

    /**
     * 复制到剪贴板
     */
    public void copyClipboard(String copy) {
        // Uses the text-only clipboard API, which replaces any current clipboard content, and
        // needs an attached activity.
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(copy);
        Toast.makeText(getContext(), "复制成功，可以发给朋友们了。", Toast.LENGTH_LONG).show();
    }
}
