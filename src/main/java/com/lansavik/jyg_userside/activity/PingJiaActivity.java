/*
 * Shows a shop's evaluations in a paged, pull-to-refresh list. Views are bound in bindViews, and
 * the shop id and type come from the launching intent. main wraps the adapter in a
 * LoadMoreWrapper, and the RecyclerView displays the wrapper. Every load goes through initData,
 * which posts the current page with the saved login and, on a status of 2, replaces or appends
 * rows and advances page. onResume and a swipe refresh both reset page to 1 first, and the last
 * parsed bean decides whether scrolling to the end asks for another page.
 */
package com.lansavik.jyg_userside.activity;

import android.os.Bundle;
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
import com.lansavik.jyg_userside.adapter.PingJiaAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PingJiaActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.tb_pingjia)
    CommTitleBar tbPingjia;
    @BindView(R.id.rv_pingjia)
    RecyclerView rvPingjia;
    private PingJiaAdapter adapter;
    private String shopid;
    private LoadMoreWrapper mLoadMoreWrapper;
    @BindView(R.id.id_swipe_ly)
    SwipeRefreshLayout id_swipe_ly;
    /**
     * Message code the handler uses to recognise a delayed swipe refresh; only this value triggers
     * a reload.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    /**
     * Next page to request; starts at 1, is reset to 1 before a full reload and grows by one after
     * each response with status 2.
     */
    private int page = 1;
    /**
     * Last parsed response; null until the first status-2 reply, and its evaluate list size is
     * what onLoadMore checks.
     */
    private PingJiaBean bean;
    /**
     * Passed to the adapter; overwritten in initDatas, where a missing extra gives 1, not this 0.
     */
    private int type =0;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_ping_jia);
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        tbPingjia.setTitle("评价");
        tbPingjia.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Sent as the shopid parameter of every request and handed to the adapter.
        shopid = getIntent().getStringExtra("shopid");
        type = getIntent().getIntExtra("type", 1);
    }

    @Override
    protected void main() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvPingjia.setLayoutManager(manager);
        // With no item animator, each notifyDataSetChanged redraws rows without change animations.
        rvPingjia.setItemAnimator(null);
        adapter = new PingJiaAdapter(this, shopid,type);
        // The adapter calls back here so redraws go through the wrapper, since the wrapper, not
        // the adapter, is what the RecyclerView holds.
        adapter.setRefresh(new PingJiaAdapter.Refresh() {
            @Override
            public void refeshList() {
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        });
        mLoadMoreWrapper = new LoadMoreWrapper(this, adapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // Retry repeats the failed request with the unchanged page, because page only
                // advances on success.
                initData();
            }

            @Override
            public void onLoadMore() {
                // A last page of at least 3 rows is taken to mean more may follow. Example: page 2
                // returned 10 rows, so page 3 is requested; if page 3 returned 2 rows, the next
                // scroll to the end just shows the complete footer with no request.
                if (bean!=null&&bean.getEvaluate()!=null&&bean.getEvaluate().size()>=3) {
                    initData();
                }else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });
        rvPingjia.setAdapter(mLoadMoreWrapper);
        // Footer starts in its finished state until data arrives.
        mLoadMoreWrapper.showLoadComplete();
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner shows now and is cleared by the first reply or error from the load that
        // onResume starts.
        id_swipe_ly.setRefreshing(true);
    }

    /**
     * Posts shopid, userid, token and the current page to the evaluation URL; the callbacks update
     * the list, the footer and the spinner. A saved login is required; without one no request is
     * made.
     */
    private void initData() {
        Login login = MyApplication.getLogin();
        if (login != null) {
            final int requestPage = page;
            HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_SHOWEVALUAT) {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // On failure page is left as is, so the footer's retry asks for the same page
                    // again.
                    id_swipe_ly.setRefreshing(false);
                    mLoadMoreWrapper.showLoadError();
                    Toast.makeText(PingJiaActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String s, int i) {
                    try {
                        // Only status 2 carries rows; statuses 0 and 1 and any other value fall
                        // through to the shared cleanup below, leaving the list as it was.
                        int status = new JSONObject(s).getInt("status");
                        switch (status) {
                            case 0:

                                break;
                            case 1:

                                break;
                            case 2:
                                if (requestPage != page) {
                                    break;
                                }
                                bean = new Gson().fromJson(s,PingJiaBean.class);
                                // Page 1 replaces the list so a refresh drops old rows; later
                                // pages are appended.
                                if(page ==1){
                                    adapter.setData(bean.getEvaluate());
                                }else{
                                    adapter.addData(bean.getEvaluate());
                                }
                                // Advances only after rows were applied, so the next load-more
                                // asks for the following page.
                                page++;
                                break;
                        }
                        // Runs for every parsed status so the spinner and footer leave the loading
                        // state after any readable reply.
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.showLoadError();
                    }
                }
            };
            httpsUtils.addParam("shopid",shopid);
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("page", page + "");
            httpsUtils.clicent();
        } else {
            // Without a login the user is told the token check failed and the saved login is
            // cleared.
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            MyApplication.saveLogin(null);
            id_swipe_ly.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Delays the reload by 2000 ms; the spinner keeps showing until the reply to that reload
        // arrives.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * Built on the thread that creates the activity, so handleMessage runs on that thread and can
     * touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // A refresh always restarts from page 1 so setData replaces the list.
                    page = 1;
                    initData();
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads from page 1, which also covers the first display
        // after main.
        page = 1;
        initData();
    }

    /**
     * Gson target for the whole reply: status plus the evaluate array, each element mapped to
     * EvaluateBean by matching field names.
     */
    public static class PingJiaBean{
        /**
         * status : 0
         * evaluate : [{"addtime":"","eid":"","fenshu":0,"pingjun":0,"timestamp":"","content":"","looknum":0,"zannum":0,"userstate":0,"user":[{"userid":"","image":"","username":""}],"images":[{"image":""}]}]
         */

        private int status;
        private List<EvaluateBean> evaluate;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<EvaluateBean> getEvaluate() {
            return evaluate;
        }

        public void setEvaluate(List<EvaluateBean> evaluate) {
            this.evaluate = evaluate;
        }

        /**
         * One evaluation row; user and images are arrays in the JSON, so each maps to a list of
         * nested beans.
         */
        public static class EvaluateBean {
            /**
             * addtime :
             * eid :
             * fenshu : 0
             * pingjun : 0
             * timestamp :
             * content :
             * looknum : 0
             * zannum : 0
             * userstate : 0
             * user : [{"userid":"","image":"","username":""}]
             * images : [{"image":""}]
             */

            private String addtime;
            private String eid;
            private int fenshu;
            private int pingjun;
            private String timestamp;
            private String content;
            private int looknum;
            private int zannum;
            private int userstate;
            private List<UserBean> user;
            private List<ImagesBean> images;

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public int getFenshu() {
                return fenshu;
            }

            public void setFenshu(int fenshu) {
                this.fenshu = fenshu;
            }

            public int getPingjun() {
                return pingjun;
            }

            public void setPingjun(int pingjun) {
                this.pingjun = pingjun;
            }

            public String getTimestamp() {
                return timestamp;
            }

            public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getLooknum() {
                return looknum;
            }

            public void setLooknum(int looknum) {
                this.looknum = looknum;
            }

            public int getZannum() {
                return zannum;
            }

            public void setZannum(int zannum) {
                this.zannum = zannum;
            }

            public int getUserstate() {
                return userstate;
            }

            public void setUserstate(int userstate) {
                this.userstate = userstate;
            }

            public List<UserBean> getUser() {
                return user;
            }

            public void setUser(List<UserBean> user) {
                this.user = user;
            }

            public List<ImagesBean> getImages() {
                return images;
            }

            public void setImages(List<ImagesBean> images) {
                this.images = images;
            }

            /**
             * Author entry inside an evaluation's user array.
             */
            public static class UserBean {
                /**
                 * userid :
                 * image :
                 * username :
                 */

                private String userid;
                private String image;
                private String username;

                public String getUserid() {
                    return userid;
                }

                public void setUserid(String userid) {
                    this.userid = userid;
                }

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }

            /**
             * One picture entry inside an evaluation's images array.
             */
            public static class ImagesBean {
                /**
                 * image :
                 */

                private String image;

                public String getImage() {
                    return image;
                }

                public void setImage(String image) {
                    this.image = image;
                }
            }
        }
    }
}
