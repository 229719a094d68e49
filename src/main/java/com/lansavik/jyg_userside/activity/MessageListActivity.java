/*
 * Lists the user's system messages page by page in a RecyclerView wrapped by LoadMoreWrapper, with
 * pull-to-refresh. main() builds the list and then fetches page 1. Each successful response either
 * replaces the data (page 1) or appends it, then advances page. A pull waits 2 seconds through
 * mHandler, resets page to 1 and fetches again. Reaching the end fetches the next page only if the
 * last response held at least 10 messages. Without a stored login, LoginActivity is opened
 * instead.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.BackMessageListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.BackMessageBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageListActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tb_message_list)
    CommTitleBar tbMessageList;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.sr_back_message_list)
    SwipeRefreshLayout srBackMessageList;

    private BackMessageListAdapter adapter;
    private LoadMoreWrapper loadMoreWrapper;
    /**
     * Holds the most recent successful response; onLoadMore uses its size to decide whether more
     * pages exist.
     */
    private BackMessageBean bean;
    /**
     * Next page to request: 1 at start and after a refresh, then increased after each successful
     * load, e.g. 2 after the first.
     */
    private int page = 1;
    private static final int REFRESH_COMPLETE = 0X110;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_message_list);
        // Binding must follow setContentView so the annotated fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        tbMessageList.setTitle("系统消息");
        tbMessageList.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    protected void main() {
        initRecyclerview();
        getData();
    }

    @Override
    public void onRefresh() {
        // The refresh is delayed by 2000 ms through the handler rather than fetching right away.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * Created with the activity on the main thread, so REFRESH_COMPLETE is handled on that thread
     * and may touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新
                case REFRESH_COMPLETE:
                    page = 1;
                    getData();
                    break;
            }
        }
    };

    private void getData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.LIST_MESSAGE_BACK) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Both outcomes clear the dialog, the load-more footer and the refresh
                    // spinner, so the list never stays in a loading state.
                    hideDialog();
                    loadMoreWrapper.showLoadComplete();
                    srBackMessageList.setRefreshing(false);
                    Toast.makeText(MessageListActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    hideDialog();
                    loadMoreWrapper.showLoadComplete();
                    srBackMessageList.setRefreshing(false);
                    try {
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("status");
                        if (status == 1) {
                            bean = new Gson().fromJson(response, BackMessageBean.class);
                            // A page value of 1 means a fresh load or a refresh, so the list is
                            // replaced rather than extended.
                            if (page == 1) {
                                adapter.setData(bean.getMsg());
                            } else {
                                adapter.addData(bean.getMsg());
                            }
                            loadMoreWrapper.notifyDataSetChanged();

                            // Advancing only on status 1 means a failed or rejected request asks
                            // for the same page next time.
                            page++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            // String concatenation turns a null userid or token into the text "null" rather than
            // throwing.
            httpsUtils.addParam("userid", "" + login.getUserid());
            httpsUtils.addParam("token", "" + login.getToken());
            httpsUtils.addParam("page", "" + page);

            httpsUtils.clicent();

        } else {
            Intent intent=new Intent(this,LoginActivity.class);
            startActivity(intent);
        }
    }

    private void initRecyclerview() {
        rvMessage.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new BackMessageListAdapter(this);
        loadMoreWrapper = new LoadMoreWrapper(this, adapter);

        loadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // Retry re-requests the current page, because page was not advanced after the
                // failure.
                getData();
            }

            @Override
            public void onLoadMore() {

                // A response shorter than 10 messages is taken as the last page, e.g. 7 messages
                // ends loading without another request.
                if (bean != null && bean.getMsg() != null && bean.getMsg().size() >= 10) {
                    getData();
                } else {
                    loadMoreWrapper.showLoadComplete();
                }
            }
        });
        rvMessage.setAdapter(loadMoreWrapper);
        srBackMessageList.setOnRefreshListener(this);
        srBackMessageList.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }
}
