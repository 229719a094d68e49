/*
 * Shows a paged list of posts for one user: either the signed-in user or another user whose id and
 * name arrive as the othid and othname extras. initDatas wraps a PersonalListAdapter in a
 * LoadMoreWrapper, main fetches the first page, and getData replaces or appends pages using the
 * shared page counter and the last reply kept in bean. Adapter edits set isChange, which makes
 * both back paths return result 1010. An EventBus "reload" event restarts loading from page one.
 */
package com.lansavik.jyg_userside.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.PersonalListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.CommentBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.event.EventPersonalActivity;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalActivity extends BaseFragmentActivity {

    private CommTitleBar titleBar;

    private RecyclerView rv_list_personal;

    private PersonalListAdapter communityAdapter;

    private LoadMoreWrapper loadMoreWrapper;

    /**
     * Page sent with the next request: it starts at 1, rises by one per load-more, and is reset to
     * 1 by a reload event.
     */
    private int page = 1;

    /**
     * Id of the user whose posts are shown; getData fills it with the signed-in user's id when it
     * is empty, so later requests keep that id.
     */
    private String othid;

    private String othname;

    public boolean isChange = false;      //列表有改动时置为true，返回时回传结果1010

    /**
     * Last successful reply. onLoadMore reads its list size to decide whether another page exists,
     * and it stays null until the first status 1 reply.
     */
    CommentBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so onEventBusListener receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_personal);
    }

    @Override
    protected void findViewById() {
        rv_list_personal = (RecyclerView) findViewById(R.id.recycler_personal);
    }

    @Override
    protected void intActionBar() {
        othid = getIntent().getStringExtra("othid");
        othname = getIntent().getStringExtra("othname");
        // titleBar is found here, not in findViewById, so this method must run before initDatas,
        // which may set the title again.
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(othid)) {
            // For another user the title is their name plus 主页, or 他人主页 when no name was passed.
            titleBar.setTitle(othname == null ? "他人主页" : othname + "主页");
        } else {
            titleBar.setTitle("我的帖子");

        }
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isChange) {
                    setResult(1010);
                }
                finish();

            }
        });
    }

    @Override
    protected void initDatas() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_list_personal.setLayoutManager(manager);
        communityAdapter = new PersonalListAdapter(this,rv_list_personal);
        Login login = MyApplication.getLogin();

        // isMe is false for another user unless othid equals the signed-in user's id; it is true
        // for the user's own list.
        if (!TextUtils.isEmpty(othid)) {
            communityAdapter.setIsMe(false);

            if (login != null) {
                if (login.getUserid().equals(othid)) {
                    communityAdapter.setIsMe(true);
                    titleBar.setTitle(login.getUsername() +"主页");
                }
            }
        } else {
            if (login != null) {
                titleBar.setTitle(login.getUsername()+"主页");
            }
            communityAdapter.setIsMe(true);

        }
        // Position -1 refreshes the whole list and any other value refreshes one row. In both
        // cases isChange is set, so leaving the screen returns 1010.
        communityAdapter.setRefresh(new PersonalListAdapter.Refresh() {
            @Override
            public void refreshPosition(int position) {
                if (loadMoreWrapper != null) {
                    if (position == -1) {
                        loadMoreWrapper.notifyDataSetChanged();
                    }else {
                        loadMoreWrapper.notifyItemChanged(position);

                    }
                }
                isChange =true;

            }
        });
        // The wrapper, not the adapter, is set on the RecyclerView, so refresh calls go through
        // the wrapper.
        loadMoreWrapper = new LoadMoreWrapper(this, communityAdapter);
        loadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
               getData();
            }

            @Override
            public void onLoadMore() {
                if (bean != null) {
                    // A last page shorter than 10 means the end was reached. For example, 7 posts
                    // stop loading, while 10 posts raise page from 1 to 2 and fetch again. Before
                    // the first successful reply bean is null, so nothing happens.
                    if ( bean.getMag() != null && bean.getMag().size() < 10) {
                        loadMoreWrapper.showLoadComplete();
                    } else {
                        page++;
                        getData();
                    }
                }

            }
        });

        rv_list_personal.setAdapter(loadMoreWrapper);
    }

    @Override
    protected void main() {
        getData();
    }

    private void getData() {
        final Login login = MyApplication.getLogin();
        if (login != null) {
            HttpsUtils httpsUtils = new HttpsUtils(Contants.PERSONAL_PAGE) {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(PersonalActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        int status = obj.getInt("status");

                        // Status 0 means no data: on page 1 any posts already shown are cleared,
                        // and on every page loading is marked complete.
                        if (status == 0) {      //无数据
                            if (page == 1 && bean != null && bean.getMag() != null) {
                                bean.getMag().clear();
                                communityAdapter.setData(bean.getMag());
                                loadMoreWrapper.notifyDataSetChanged();
                            }
                            loadMoreWrapper.showLoadComplete();
                        } else if (status == 1) {
                            // Page 1 replaces the adapter data and stops load-more when it holds
                            // fewer than 10 posts; later pages are appended.
                            bean = new Gson().fromJson(response, CommentBean.class);
                            if (page == 1) {
                                communityAdapter.setData(bean.getMag());
                                //如果不满10条，则停止加载
                                if (bean.getMag() != null && bean.getMag().size() < 10) {
                                    loadMoreWrapper.showLoadComplete();
                                }
                            } else {
                                communityAdapter.addData(bean.getMag());
                            }
                            loadMoreWrapper.notifyDataSetChanged();
                        } else if (status == 5) {
                            // Status 5 shows the token_yan_zheng_shi_bai string and saves a null
                            // login.
                            Toast.makeText(PersonalActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };

            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            // The page number is sent as a string, for example "2".
            httpsUtils.addParam("page", page + "");

            // When no othid was passed, the request asks for the signed-in user's own posts.
            othid = TextUtils.isEmpty(othid) ? login.getUserid() : othid;
            httpsUtils.addParam("othid", othid);

            httpsUtils.clicent();
        } else {
            Toast.makeText(PersonalActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Mirrors the title-bar back button: result 1010 is set only when the list was changed.
        if (isChange) {
            setResult(1010);
        }

        super.onBackPressed();
    }

    /**
     * Runs on the main thread. A "reload" event resets paging and fetches page 1, which replaces
     * the adapter data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusListener(EventPersonalActivity event) {
        if (event.getType().equals("reload")) {
            page = 1;
            getData();
        }
    }
}
