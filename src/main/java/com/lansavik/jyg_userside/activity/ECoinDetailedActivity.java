/*
 * Shows the user's electronic coin usage history as a paged list, with pull-to-refresh and
 * load-more. initDatas puts ECoinDetailListAdapter inside a LoadMoreWrapper and starts the first
 * request. initData posts userid, token and page to ECOIN_MINGXI. On a status-1 reply it replaces
 * the list when page is 1, appends otherwise, and then advances page. Refresh, retry and load-more
 * share the isLoad flag, which stops a second request from starting while one is still
 * outstanding.
 */
package com.lansavik.jyg_userside.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.ECoinDetailListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.ECoinDetails;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 电子币使用明细
 */
public class ECoinDetailedActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    //下拉刷新
    private static final int REFRESH_COMPLETE = 0X110;
    private RecyclerView rv_ecoin_details;
    private CommTitleBar titleBar;
    private ECoinDetailListAdapter mListAdapter;
    private SwipeRefreshLayout id_swipe_ly;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Next page to request. It starts at 1, a pull-to-refresh with no request in flight resets it
     * to 1, and it grows only after a status-1 reply, so a failed or rejected request asks for the
     * same page again.
     */
    private int page = 1;
    /**
     * Most recent parsed reply. onLoadMore reads its item count to decide whether another page can
     * exist.
     */
    private ECoinDetails eCoinDetails;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Skips the reset and the request while one is already in flight. The running
                    // request's callbacks then clear the spinner.
                    if (!isLoad){
                        page = 1;
                        initData();
                    }
                    break;
            }
        }
    };


    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_ecoin_details);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_ecoin_details = (RecyclerView) findViewById(R.id.rv_ecoin_details);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("使用明细");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The request starts 2000 ms after the pull, through the handler message rather than by a
        // direct call.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    protected void initDatas() {
        //设置RecyclerView的布局管理器
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_ecoin_details.setLayoutManager(manager1);
        mListAdapter = new ECoinDetailListAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(this, mListAdapter);
        //加载更多回调接口
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                if (!isLoad){
                    initData();
                }
            }

            @Override
            public void onLoadMore() {
                if (eCoinDetails != null) {
                    // A reply with fewer than 10 items is taken as the last page. For example, 7
                    // items stops paging, while 10 items requests the page number that was
                    // incremented after that reply.
                    if (eCoinDetails.getMsg().size() >= 10) {
                        if (!isLoad){
                            initData();
                        }
                    } else {
                        mLoadMoreWrapper.showLoadComplete();
                    }
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });
        rv_ecoin_details.setAdapter(mLoadMoreWrapper);
        mLoadMoreWrapper.showLoadComplete();
        //为mSwipeLayout设置刷新监听事件
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Shows the spinner for the first load; both callbacks of initData turn it off.
        id_swipe_ly.setRefreshing(true);
        initData();
    }



    /**
     * True from when a request is sent until its onError or onResponse runs. It is set only when a
     * login exists.
     */
    private boolean isLoad = false;
    /**
     * 初始化电子币使用明细
     */
    private void initData() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.ECOIN_MINGXI) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mLoadMoreWrapper.showLoadComplete();
                id_swipe_ly.setRefreshing(false);
                Toast.makeText(ECoinDetailedActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                isLoad = false;
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("=====", response);
                // The reply is kept in the field whatever its status, so onLoadMore then counts
                // the items of this reply.
                eCoinDetails = new Gson().fromJson(response, ECoinDetails.class);
                switch (eCoinDetails.getStatus()) {
                    // Status 0 leaves the list unchanged; the footer, spinner and isLoad are still
                    // reset below.
                    case 0:
                        break;
                    case 1:
                        //请求成功，设置显示
                        if (page == 1) {
                            // Page 1 replaces the adapter's data so a refresh drops earlier pages.
                            // Later pages are appended.
                            mListAdapter.setData((ArrayList) eCoinDetails.getMsg());
                        } else {
                            mListAdapter.addData(eCoinDetails.getMsg());
                        }
                        page++;
                        break;
                    case 9:
                        //token验证失败
                        Toast.makeText(ECoinDetailedActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // Status 9 sends the user to LoginActivity after the token message.
                        intentActivity(ECoinDetailedActivity.this, LoginActivity.class,null);
                        break;
                }
                mLoadMoreWrapper.showLoadComplete();
                id_swipe_ly.setRefreshing(false);
                isLoad = false;
            }
        };
        //设置post请求参数
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", "" + page);
            httpsUtils.clicent();
            isLoad = true;
        }
    }

    @Override
    protected void main() {

    }
}
