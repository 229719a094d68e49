/*
 * Shows one tab of the user's order list. Pages are fetched from Contants.MY_ORDER and given to a
 * MyOrderListAdapter wrapped in a LoadMoreWrapper, which adds a load-more footer. The id passed to
 * newInstance picks which order states the tab keeps, and it is also sent as the status parameter.
 * onResume and pull-to-refresh reset page to 1 and call getData, and reaching the footer calls
 * getData again for the next page. page, myOrder and mRequestSeq are shared between these triggers
 * and the network callbacks; mRequestSeq lets the callbacks of an abandoned first-page load be
 * ignored.
 */
package com.lansavik.jyg_userside.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.MyOrderListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MyOrder;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单
 */
public class MyOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Argument key under which newInstance stores the id and initDatas reads it back into mId.
     */
    public static final String BUNDLE_TITLE = "title";
    /**
     * Kept when the fragment has no arguments; this value matches no case in onResponse's switch,
     * so parsed pages add nothing to the adapter.
     */
    private String mId = "DefaultValue";
    private RecyclerView rv_my_order;
    private LoadMoreWrapper mLoadMoreWrapper;
    private MyOrderListAdapter myOrderAdapter;
    /**
     * Last parsed response, unfiltered; onLoadMore judges by the size of its msg list, not by how
     * many rows the tab actually kept.
     */
    private MyOrder myOrder;
    // 下拉刷新
    private SwipeRefreshLayout id_swipe_ly;
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Next page to request: set to 1 by onResume and by the refresh handler, and incremented only
     * after a response is parsed and applied.
     */
    private int page = 1;
    // 当前有效的请求序号，从第一页重新加载时递增
    private int mRequestSeq = 0;

    /**
     * 下拉刷新后从第一页重新加载
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    page = 1;
                    getData();
                    break;
            }
        }
    };

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    /**
     * 查找控件
     */
    @Override
    protected void findViewById() {
        rv_my_order = (RecyclerView) findViewById(R.id.rv_my_order);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initActionBar() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The reload is delayed by 2000 ms through mHandler instead of calling getData at once;
        // the spinner stays visible until that request ends.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * 这里进行布局和数据的初始化
     */
    @Override
    protected void initDatas() {
        // Without arguments mId keeps its default, and getData still sends it as the status
        // parameter.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getString(BUNDLE_TITLE);
        }

        // RecyclerView初始化
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my_order.setLayoutManager(mLayoutManager);

        // 创建Adapter
        myOrderAdapter = new MyOrderListAdapter(getActivity(), mId, this);
        mLoadMoreWrapper = new LoadMoreWrapper(getActivity(), myOrderAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // A failed request leaves page unchanged, so a retry asks for the same page again.
                getData();
            }

            /**
             * 上一页满10条时继续加载下一页
             */
            @Override
            public void onLoadMore() {
                // Ten or more rows in the last response counts as a full page, so the next page is
                // fetched; with 7 rows the footer switches to complete instead.
                if (myOrder != null && myOrder.getMsg() != null && myOrder.getMsg().size() >= 10) {
                    getData();
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });

        rv_my_order.setAdapter(mLoadMoreWrapper);

        // The footer starts in the complete state; the first page is requested from onResume, not
        // here.
        mLoadMoreWrapper.showLoadComplete();

        // 下拉刷新
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The spinner stays on until onResponse or onError calls setRefreshing(false).
        id_swipe_ly.setRefreshing(true);
    }


    /**
     * 可以进行数据的网络请求
     */
    @Override
    protected void main() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the fragment reloads from the first page, which also starts a new request
        // sequence.
        page = 1;
        getData();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending delayed refresh so getData is not triggered after the view is gone.
        mHandler.removeMessages(REFRESH_COMPLETE);
        super.onDestroyView();
    }

    /**
     * 获取数据
     */
    public void getData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            // Only a first-page load opens a new sequence. Example: the first load takes seq 1; a
            // refresh before it answers takes seq 2, so the late reply for seq 1 fails the check
            // in the callbacks and is discarded. A page-2 request reuses seq 2 and is dropped if
            // another refresh starts first.
            final int seq = page == 1 ? ++mRequestSeq : mRequestSeq;
            HttpsUtils mHttpsUtils = new HttpsUtils(Contants.MY_ORDER) {
                /**
                 * 请求网络失败回调
                 * @param call 请求
                 * @param e 异常
                 * @param id 唯一ID
                 */
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Errors from a superseded request must not reset the footer or spinner of the
                    // newer one.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    // The footer shows its error state, from which onRetry calls getData again.
                    mLoadMoreWrapper.showLoadError();
                    id_swipe_ly.setRefreshing(false);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }
                }

                /**
                 * 请求网络成功回调
                 * @param response 请求返回的数据
                 * @param id 唯一ID
                 */
                @Override
                public void onResponse(String response, int id) {
                    // 解析数据
                    Log.i("======", response);
                    // Replies from an older sequence are dropped before parsing, so they cannot
                    // overwrite the list or advance page.
                    if (seq != mRequestSeq) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int status = jsonObject.getInt("status");
                        // token 验证失败
                        if (status == 5) {
                            // 清除登录信息
                            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            // On status 5 the adapter is left unchanged and the stored login is
                            // cleared, so the next getData finds no login and only shows the
                            // toast.
                            MyApplication.saveLogin(null);
                        } else {
                            // Gson parses the whole reply; the JSONObject above was used only to
                            // read status.
                            myOrder = new Gson().fromJson(response, MyOrder.class);
                            if (myOrder != null && myOrder.getMsg() != null) {
                                // 填充数据到 Adapter
                                ArrayList<MyOrder.MsgBean> mList = new ArrayList<>();
                                switch (mId) {
                                    // Tab "1" shows every returned row, unfiltered: page 1
                                    // replaces the adapter data and later pages append to it.
                                    case "1":
                                        if (page == 1) {
                                            myOrderAdapter.setData(myOrder.getMsg());
                                        } else {
                                            myOrderAdapter.addData(myOrder.getMsg());
                                        }
                                        break;
                                    // Tabs "2", "3", "4" and "5" keep only rows whose state
                                    // matches; tab "4" accepts either "8" or "9". A page may
                                    // therefore add fewer rows than the server sent, even none.
                                    case "2":
                                        for (MyOrder.MsgBean msgBean : myOrder.getMsg()) {
                                            if (msgBean.getState().equals("2")) {
                                                mList.add(msgBean);
                                            }
                                        }
                                        if (page == 1) {
                                            myOrderAdapter.setData(mList);
                                        } else {
                                            myOrderAdapter.addData(mList);
                                        }
                                        break;
                                    case "3":
                                        for (MyOrder.MsgBean msgBean : myOrder.getMsg()) {
                                            if (msgBean.getState().equals("3")) {
                                                mList.add(msgBean);
                                            }
                                        }
                                        if (page == 1) {
                                            myOrderAdapter.setData(mList);
                                        } else {
                                            myOrderAdapter.addData(mList);
                                        }
                                        break;
                                    case "4":
                                        for (MyOrder.MsgBean msgBean : myOrder.getMsg()) {
                                            if (msgBean.getState().equals("8") || msgBean.getState().equals("9")) {
                                                mList.add(msgBean);
                                            }
                                        }
                                        if (page == 1) {
                                            myOrderAdapter.setData(mList);
                                        } else {
                                            myOrderAdapter.addData(mList);
                                        }
                                        break;
                                    case "5":
                                        for (MyOrder.MsgBean msgBean : myOrder.getMsg()) {
                                            if (msgBean.getState().equals("4")) {
                                                mList.add(msgBean);
                                            }
                                        }
                                        if (page == 1) {
                                            myOrderAdapter.setData(mList);
                                        } else {
                                            myOrderAdapter.addData(mList);
                                        }
                                        break;
                                }
                                // Advances even when the filter kept nothing or mId matched no
                                // case, so the next load-more asks for the following page.
                                page++;
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                        }

                        // Runs for status 5 and for an empty msg too, so the footer and spinner
                        // always leave the loading state after a parsed reply.
                        mLoadMoreWrapper.showLoadComplete();
                        id_swipe_ly.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // On unparseable JSON the footer shows an error and page is not advanced.
                        mLoadMoreWrapper.showLoadError();
                        id_swipe_ly.setRefreshing(false);
                    }
                }
            };

            mHttpsUtils.addParam("userid", login.getUserid());
            mHttpsUtils.addParam("token", login.getToken());
            mHttpsUtils.addParam("page", page + "");
            mHttpsUtils.addParam("status", mId);
            // clicent() is called last, after every parameter has been added.
            mHttpsUtils.clicent();
        } else {
            // No request is made without a stored login; page and the request sequence stay
            // unchanged.
            Toast.makeText(getContext(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The id is stored as a fragment argument and read back in initDatas.
     */
    public static MyOrderFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, id);
        MyOrderFragment tabFragment = new MyOrderFragment();
        tabFragment.setArguments(bundle);
        return tabFragment;
    }
}
