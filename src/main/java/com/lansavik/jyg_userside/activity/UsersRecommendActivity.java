/*
 * Shows a list of recommended goods for a shop: either everyone's list or, when opened with isSelf
 * true, the logged-in user's own. The intent extras title, isSelf and shopid choose the title, the
 * mode and the shop, and initData then calls one of two endpoints. On success the response builds
 * a header with the item count and installs a RecommendListAdapter wrapped in a header-capable
 * adapter. A token failure instead clears the saved login and opens LoginActivity. The public list
 * also offers a title-bar button that reopens this activity in self mode for the same shop.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.RecommendListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.Recommend;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HeaderAndFooterRecyclerViewAdapter;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.RecyclerViewUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersRecommendActivity extends BaseFragmentActivity {

    private CommTitleBar title_bar;
    private RecyclerView rv_user_recommend;
    /**
     * Default shop id, replaced in initDatas by the shopid extra; getStringExtra returns null when
     * that extra is missing.
     */
    private String shopid = "5";
    /**
     * Page number sent with each request; nothing here changes it, so every request asks for page
     * 1.
     */
    private int page = 1;
    /**
     * Read from the intent in intActionBar and also passed to RecommendListAdapter, so the adapter
     * knows which kind of list it shows.
     */
    private boolean isSelf = false;
    private String title = "";

    private RecommendListAdapter recommendListAdapter;
    private LoadMoreWrapper mLoadMoreWrapper;
    private HeaderAndFooterRecyclerViewAdapter mHeaderAndFooterRecyclerViewAdapter;
    /**
     * Captured when the activity is created. The request methods call MyApplication.getLogin
     * again, so they see a login saved or cleared since then.
     */
    private Login login = MyApplication.getLogin();

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        rv_user_recommend = (RecyclerView) findViewById(R.id.rv_user_recommend);
    }

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_user_recommend);
    }

    @Override
    protected void intActionBar() {
        // Title and isSelf are read here, so intActionBar must run before initDatas for initData
        // to pick the right mode.
        title = this.getIntent().getStringExtra("title");
        isSelf = this.getIntent().getBooleanExtra("isSelf", false);

        title_bar.setTitle(title);
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsersRecommendActivity.this.finish();
            }
        });

        // The button is offered only on the public list; the self list it opens has isSelf true
        // and so shows no further button.
        if (!isSelf) {
            title_bar.setRight1Text("我的推荐", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: on the public list for shop "12", a click starts a new instance
                    // with isSelf true, title 我的推荐 and shopid "12". shopid is read at click time,
                    // so the value comes from initDatas.
                    Map map = new HashMap<>();
                    map.put("isSelf", true);
                    map.put("title", "我的推荐");
                    map.put("shopid", shopid);
                    UsersRecommendActivity.this.intentActivity(UsersRecommendActivity.this, UsersRecommendActivity.class, map);
                }
            });
        }
    }

    @Override
    protected void main() {

    }

    @Override
    protected void initDatas() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_user_recommend.setLayoutManager(manager);

        // Read before initData so that both requests send the shop id from the intent.
        shopid = this.getIntent().getStringExtra("shopid");
        initData();
    }

    public void initData() {
        Login login = MyApplication.getLogin();

        // The self list needs a user id and token. Without a saved login the user gets the token
        // failure message and the login screen, and no request is sent.
        if (isSelf) {
            if (login != null) {
                getSelfRecommendDatas(login);
            } else {
                Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                intentActivity(this, LoginActivity.class, null);
            }
        } else {
            // The public list is requested even when no one is logged in.
            getUserRecommendDatas();
        }
    }

    private void getUserRecommendDatas() {
        // The anonymous subclass supplies the two callbacks; parameters are added after
        // construction, and clicent starts the request.
        HttpsUtils get = new HttpsUtils(Contants.USER_RECOMMEND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog is hidden on both error and response, so it never stays up after a
                // request finishes.
                hideDialog();
                Toast.makeText(UsersRecommendActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");
                    // Only statuses 0, 1 and 9 are handled. Any other status, or a JSON error,
                    // leaves the list unchanged and shows no message.
                    if (0 == status) {
                        Toast.makeText(UsersRecommendActivity.this, "您当前没有数据", Toast.LENGTH_SHORT).show();
                    } else if (1 == status) {
                        Gson gson = new Gson();
                        // Parses the whole response a second time, now into the typed Recommend
                        // bean, whose goods list feeds both the count and the adapter.
                        Recommend mRecommend = gson.fromJson(response, Recommend.class);

                        // Inflated against the list to get its layout params but not attached;
                        // setHeaderView adds it after the wrapping adapter is installed.
                        View view = LayoutInflater.from(UsersRecommendActivity.this).inflate(R.layout.item_recommend_head, rv_user_recommend, false);
                        TextView tv_user_recommend_num = (TextView) view.findViewById(R.id.tv_user_recommend_num);
                        // Example: five goods in the response show "(5)" in the header.
                        tv_user_recommend_num.setText("(" + mRecommend.getGoods().size() + ")");

                        recommendListAdapter = new RecommendListAdapter(UsersRecommendActivity.this, isSelf);
                        recommendListAdapter.setData(mRecommend.getGoods());
                        // A new adapter pair is built on every successful response and replaces
                        // whatever the list showed before.
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(recommendListAdapter);
                        rv_user_recommend.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                        RecyclerViewUtils.setHeaderView(rv_user_recommend, view);
                    } else if (9 == status) {
                        Toast.makeText(UsersRecommendActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        // Saving null logs the user out locally before the login screen opens, so
                        // a retry after logging in uses the new token.
                        MyApplication.saveLogin(null);

                        intentActivity(UsersRecommendActivity.this, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            // userid and token are sent only when a login exists; shopid and page are always sent.
            get.addParam("userid", login.getUserid());
            get.addParam("token", login.getToken());
        }
        get.addParam("shopid", shopid);
        get.addParam("page", page + "");
        get.clicent();
    }

    private void getSelfRecommendDatas(Login login) {
        HttpsUtils get = new HttpsUtils(Contants.MYSELF_RECOMMEND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(UsersRecommendActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("status");

                    /*
                    2:你还没有推荐过商品哟！
                    3:正常返回结果（返回自己所有的推荐商品）
                    9:token 验证失败（客户端退出登录）
                    */

                    if (2 == status) {
                        Toast.makeText(UsersRecommendActivity.this, "您还没有推荐过商品哦！", Toast.LENGTH_SHORT).show();
                    } else if (3 == status) {
                        Gson gson = new Gson();
                        Recommend mRecommend = gson.fromJson(response, Recommend.class);

                        View view = LayoutInflater.from(UsersRecommendActivity.this).inflate(R.layout.item_recommend_head, rv_user_recommend, false);
                        TextView tv_user_recommend_num = (TextView) view.findViewById(R.id.tv_user_recommend_num);
                        TextView tv_who_tuijian = (TextView) view.findViewById(R.id.tv_who_tuijian);
                        // Same header layout as the public list, with its label changed to mark
                        // the list as the user's own.
                        tv_who_tuijian.setText("我的推荐");
                        tv_user_recommend_num.setText("(" + mRecommend.getGoods().size() + ")");

                        recommendListAdapter = new RecommendListAdapter(UsersRecommendActivity.this, isSelf);
                        recommendListAdapter.setData(mRecommend.getGoods());
                        mHeaderAndFooterRecyclerViewAdapter = new HeaderAndFooterRecyclerViewAdapter(recommendListAdapter);
                        rv_user_recommend.setAdapter(mHeaderAndFooterRecyclerViewAdapter);
                        RecyclerViewUtils.setHeaderView(rv_user_recommend, view);
                    } else if (9 == status) {
                        Toast.makeText(UsersRecommendActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        MyApplication.saveLogin(null);

                        intentActivity(UsersRecommendActivity.this, LoginActivity.class, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // login must be non-null here; initData calls this method only after checking, so the user
        // id and token are always sent.
        get.addParam("userid", login.getUserid());
        get.addParam("token", login.getToken());
        get.addParam("shopid", shopid);
        get.addParam("page", page + "");
        get.clicent();
    }
}
