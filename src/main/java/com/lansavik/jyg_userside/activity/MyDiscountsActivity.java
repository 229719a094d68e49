/*
 * Shows the signed-in user's discount coupons as a vertical list that pages through results and
 * reloads on pull-to-refresh. initData posts the user id, token and current page number. A
 * status-1 reply replaces the list when page is 1 and appends to it otherwise, then moves page on
 * by one. Pull-to-refresh waits two seconds through mHandler, resets page to 1 and reloads.
 * Scrolling to the footer asks for another page only while the last reply held at least ten
 * coupons. findViewById must have run before initDatas, which uses the views it looks up.
 */
package com.lansavik.jyg_userside.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.DiscountAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MyDiscounts;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDiscountsActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    private RecyclerView rv_my_discounsts;
    //下拉刷新
    private SwipeRefreshLayout id_swipe_ly;
    private CommTitleBar titleBar;

    /**
     * Wraps discountAdapter and adds a footer that shows the loading, complete or error state; the
     * RecyclerView is given this wrapper, not the adapter itself.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    private DiscountAdapter discountAdapter;
    /**
     * Page number for the next request. Example: the first load sends 1 and replaces the list,
     * page becomes 2, and the next load-more sends 2 and appends.
     */
    private int page = 1;
    //下拉刷新完成
    private static final int REFRESH_COMPLETE = 0X110;
    // 刷新等接口
    private Handler mHandler = new Handler() {

        // Runs on the thread that created the Handler, which is the thread that builds the
        // activity, so initData and its view updates start there.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    page = 1;
                    initData();
                    break;
            }
        }

        ;
    };

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_mydiscounsts);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_my_discounsts = (RecyclerView) findViewById(R.id.rv_my_discounsts);
        //下拉刷新
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("我的优惠券");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(OrientationHelper.VERTICAL);
        rv_my_discounsts.setLayoutManager(manager1);
        discountAdapter = new DiscountAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(this, discountAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // myDiscounts stays null until a status-1 reply arrives. A reply shorter than ten
                // counts as the last page, so 7 items end paging with no further request.
                if (myDiscounts != null) {
                    if (myDiscounts.getMsg().size() >= 10) {
                        initData();
                    } else {
                        mLoadMoreWrapper.showLoadComplete();
                    }
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }

            }
        });
        rv_my_discounsts.setAdapter(mLoadMoreWrapper);
        // Puts the footer in its finished state before the first request is sent.
        mLoadMoreWrapper.showLoadComplete();
        //下拉刷新
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Turns the spinner on by hand, because this first load calls initData directly and does
        // not go through onRefresh.
        id_swipe_ly.setRefreshing(true);
        initData();
    }

    @Override
    public void onRefresh() {
        // Only schedules the reload; the spinner stays on for the 2000 ms until the handler resets
        // page and calls initData.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    protected void main() {

    }

    /**
     * With no stored login it shows a toast, stops the spinner and footer, and sends nothing.
     */
    private void initData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_YOUHUI) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(MyDiscountsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("======", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // Status 5 clears the stored login, so later calls take the no-login
                        // branch; the spinner and footer are still reset below.
                        if (status == 5) {
                            Toast.makeText(MyDiscountsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        } else if (status == 1) {
                            // Kept in a field so that onLoadMore can check the size of the last
                            // page.
                            myDiscounts = new Gson().fromJson(response, MyDiscounts.class);
                            if (page == 1) {
                                discountAdapter.setData(myDiscounts.getMsg());
                            } else {
                                discountAdapter.addData(myDiscounts.getMsg());
                            }
                            // page advances only on status 1, so after any other status the next
                            // load asks for the same page again.
                            page++;
                        } else {
                            Toast.makeText(MyDiscountsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }
                        // Reached for every status that parses; a JSONException skips it and
                        // resets the spinner and footer in the catch block instead.
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.showLoadError();
                    }

                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", "" + page);
            httpsUtils.clicent();
        } else {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            id_swipe_ly.setRefreshing(false);
            mLoadMoreWrapper.showLoadComplete();
        }
    }

    /**
     * Last successful reply; null until the first status-1 response.
     */
    private MyDiscounts myDiscounts;


}
