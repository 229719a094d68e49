/*
 * Lists the user's own reviews, paged, with pull-to-refresh and load-more. initDatas puts
 * EvaluateAdapter inside a LoadMoreWrapper and starts the first request. initData posts userid,
 * token and page to MY_PINGJIA. It sets the list on page 1, appends on later pages, and increments
 * page after each status-1 reply. The refresh handler resets page to 1 and requests again after a
 * 2000 ms delay. Without a login the user is sent to LoginActivity and this screen closes.
 */
package com.lansavik.jyg_userside.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.EvaluateAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Evaluate;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

public class EvaluateListActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static final int REFRESH_COMPLETE = 0X110;
    private CommTitleBar titleBar;
    private RecyclerView rv_evaluate;
    /**
     * Last parsed reply; onLoadMore reads its item count to decide whether to request more.
     */
    private Evaluate evaluate;
    private EvaluateAdapter evaluateAdapter;
    private SwipeRefreshLayout id_swipe_ly;
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Captured once when the activity object is created; initData uses this copy rather than
     * reading MyApplication on each request.
     */
    private Login login = MyApplication.getLogin();
    /**
     * Page to request next. Refresh resets it to 1, and it is incremented only after a status-1
     * reply.
     */
    private int page = 1;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Reset before the request so that the reply replaces the list instead of
                    // being appended.
                    page = 1;
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_evaluate);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_evaluate = (RecyclerView) findViewById(R.id.rv_evaluate);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("我的点评");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh request runs 2000 ms after the pull, through the handler message.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    protected void initDatas() {
        //设置RecyclerView的布局管理器
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_evaluate.setLayoutManager(manager1);
        rv_evaluate.setItemAnimator(null);
        evaluateAdapter = new EvaluateAdapter(this);
        mLoadMoreWrapper = new LoadMoreWrapper(this, evaluateAdapter);
        //加载更多回调接口
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Fewer than 10 items in the last reply means no further page. For example, 6
                // items shows the complete footer, while 10 items asks for the next page.
                if (evaluate != null && evaluate.getMsg() != null && evaluate.getMsg().size() >= 10) {
                    initData();
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });
        rv_evaluate.setAdapter(mLoadMoreWrapper);
        mLoadMoreWrapper.showLoadComplete();
        //为mSwipeLayout设置刷新监听事件
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        id_swipe_ly.setRefreshing(true);
        initData();
    }

    /**
     * 获取我的点评
     */
    private void initData() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.MY_PINGJIA) {
            @Override
            public void onError(Call call, Exception e, int id) {
                id_swipe_ly.setRefreshing(false);
                // A network failure shows the error footer. Its onRetry calls initData again with
                // the unchanged page.
                mLoadMoreWrapper.showLoadError();
                Toast.makeText(EvaluateListActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                // evaluate is replaced for every parsed reply, so the load-more check always sees
                // the latest one.
                evaluate = new Gson().fromJson(response, Evaluate.class);
                if (evaluate != null) {
                    if (evaluate.getStatus() == 1) {
                        if (page == 1) {
                            evaluateAdapter.setData(evaluate.getMsg());
                        } else {
                            evaluateAdapter.addData(evaluate.getMsg());
                        }
                        mLoadMoreWrapper.showLoadComplete();
                        page++;
                    } else if (evaluate.getStatus() == 0) {
                        // Status 0 only shows a toast; the list and page stay as they were.
                        Toast.makeText(EvaluateListActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                    } else if (evaluate.getStatus() == 9) {
                        Toast.makeText(EvaluateListActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        intentActivity(EvaluateListActivity.this,LoginActivity.class,null);
                        finish();
                    }
                }
                // The spinner and footer are reset for every parsed reply, whatever its status.
                id_swipe_ly.setRefreshing(false);
                mLoadMoreWrapper.showLoadComplete();
            }
        };
        if (login != null) {
            //设置post请求参数
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", "" + page);
            httpsUtils.clicent();
        } else {
            // Without a login no request is sent; the user is sent to LoginActivity and this
            // activity finishes.
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(EvaluateListActivity.this,LoginActivity.class,null);
            finish();
        }
    }




    @Override
    protected void main() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

}
