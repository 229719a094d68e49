/*
 * Lists the signed-in user's messages in a RecyclerView, loading them by page from the
 * message-list endpoint, and lets the user clear them with the title bar's right-hand text. Both
 * requests send the saved userid and token and read an integer "status" from the JSON reply: 1
 * means success, 0 means no data and 5 means the token was rejected. A rejected token clears the
 * saved login, opens LoginActivity and closes this screen. A successful clear, the first main call
 * and refreshUi all load from page 1. While started, the activity is MyReceiver's listener, so a
 * refresh from it reloads the list.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.NewsListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MessageBean;
import com.lansavik.jyg_userside.receiver.MyReceiver;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends BaseFragmentActivity implements MyReceiver.RefreshListener {

    private RecyclerView recycler_news;
    private NewsListAdapter newslistAdapter;
    private CommTitleBar titleBar;
    /**
     * Next page to request; getData sends it and adds one after each successful load, and each
     * reload shown here starts from 1.
     */
    private int page = 1;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_news);
    }

    @Override
    protected void findViewById() {
        recycler_news = (RecyclerView) findViewById(R.id.recycler_news);
    }

    @Override
    protected void intActionBar() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle("消息");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRight2Text("清空", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either callback of the clear request hides this dialog.
                showDialog();
                Login login = MyApplication.getLogin();
                // With no saved login, the user is treated as if the token were rejected and is
                // sent to log in.
                if (login != null) {
                    HttpsUtils httpsUtils = new HttpsUtils(Contants.CLEAR_LIST) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideDialog();
                            Toast.makeText(NewsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideDialog();
                            try {
                                int status = new JSONObject(response).getInt("status");
                                // Status 0 only shows a toast and leaves the list as it is; a
                                // status other than 0, 1 or 5 is ignored.
                                if (status == 0) {
                                    Toast.makeText(NewsActivity.this, "您当前没有数据", Toast.LENGTH_SHORT).show();
                                } else if (status == 1) {
                                    // A successful clear reloads from page 1, so setData replaces
                                    // the rows shown.
                                    page = 1;
                                    getData();
                                } else if (status == 5) {
                                    Toast.makeText(NewsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                    MyApplication.saveLogin(null);
                                    intentActivity(NewsActivity.this, LoginActivity.class, null);
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    httpsUtils.addParam("userid", login.getUserid());
                    httpsUtils.addParam("token", login.getToken());
                    httpsUtils.clicent();
                } else {
                    Toast.makeText(NewsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    MyApplication.saveLogin(null);
                    intentActivity(NewsActivity.this, LoginActivity.class, null);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_news.setLayoutManager(manager);
        newslistAdapter = new NewsListAdapter(this);
        recycler_news.setAdapter(newslistAdapter);

    }

    @Override
    protected void main() {
        getData();
    }

    /**
     * Requests the current page. On status 1 the reply is parsed with Gson into a MessageBean, and
     * its msg list either replaces the rows (page 1) or is appended to them (later pages).
     */
    private void getData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MESSAGE_LIST) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.i("news", "onError: " + e.getMessage());
                    Toast.makeText(NewsActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("news", "onResponse: " + response);
                    try {
                        int status = new JSONObject(response).getInt("status");
                        if (status == 0) {
                            // Status 0 gives the adapter null as its data.
                            newslistAdapter.setData(null);
                        } else if (status == 1) {
                            MessageBean messageBean = new Gson().fromJson(response, MessageBean.class);
                            // For example, a first load with page 1 calls setData and leaves page
                            // at 2, so a later call without a reset would append page 2's
                            // messages.
                            if (page == 1)
                                newslistAdapter.setData(messageBean.getMsg());
                            else
                                newslistAdapter.addData(messageBean.getMsg());
                            page++;
                        } else if (status == 5) {
                            Toast.makeText(NewsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                            intentActivity(NewsActivity.this, LoginActivity.class, null);
                            finish();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            // The page number is turned into a string now, before a successful reply increments
            // it.
            httpsUtils.addParam("page", page + "");
            httpsUtils.clicent();

        } else {
            Toast.makeText(NewsActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
            intentActivity(NewsActivity.this, LoginActivity.class, null);
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers as the receiver's refresh listener only while started; onStop sets it back to
        // null.
        MyReceiver.setListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MyReceiver.setListener(null);
    }

    @Override
    public void refreshUi() {
        // Resetting the page makes the reload replace the list instead of appending to it.
        page = 1;
        getData();
    }
}
