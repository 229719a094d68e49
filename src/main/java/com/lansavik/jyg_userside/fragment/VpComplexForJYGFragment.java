/*
 * Shows one category page of shops: a banner carousel, a three-column sale grid and a paged shop
 * list, with menus for distance, subcategory, sort order and price. onResume resets page to 1 and
 * calls initData, which posts the category id and location to one endpoint. initData fills the
 * banner, sale grid and shop list, and on page 1 or on a status 0 reply calls initSecondlist to
 * build the subcategory menu. Menu picks, filter confirms, pull-to-refresh and load-more go
 * through initDataShaiXuan, which posts the current near, mclass, sort, start and end fields to a
 * second endpoint. Both requests share the page counter: a reply for page 1 replaces the list, a
 * later page appends, and each status 1 reply adds one to page.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.adapter.JYGShopListAdapter;
import com.lansavik.jyg_userside.adapter.JYGTeMaiListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.JYGhomeBean;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lansavik.jyg_userside.utils.PopWindowUtil;
import com.lansavik.jyg_userside.utils.RefreshCallback;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the four menu headers through onClick and pull-to-refresh through onRefresh. Create it
 * with newInstance so the arguments carry the id and title. Call setData before initDatas runs:
 * initDatas wires refresh, the app bar listener and both popups only when data is non-null, and
 * the header clicks need the popups.
 */
public class VpComplexForJYGFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Argument keys that newInstance writes and initDatas reads.
     */
    public final static String BUNDLE_TITLE = "title";
    public final static String BUNDLE_ID = "id";
    public final static String BUNDLE_CLASS = "class";

    /**
     * Only its nullness is read, in initDatas, to decide whether refresh and the menus are set up.
     */
    private JYGhomeBean.MsgBean data;
    /**
     * Category id from the arguments. Both endpoints receive it as kind, and it is the id of the
     * first subcategory entry.
     */
    private int mId = 0;
    /**
     * Category title. It labels the subcategory header, is the name of the first subcategory
     * entry, and onItemClick compares picks against it to map them back to mId.
     */
    private String mTitle = "DefaultTitle";
    /**
     * onClick sets this before a popup opens, and onItemClick reads it to know which list the
     * shared popListView is showing.
     */
    private int menuIndex = 0;//菜单索引 附近，美食，智能排序，筛选 0,1,2,3
    /**
     * A value of 1 means the next reply replaces the list; larger values append. Each status 1
     * reply increments it. Menu picks, filter confirms, refresh and onResume reset it to 1.
     */
    private int page = 1;//显示第几页
    /**
     * Distance filter, sent as near. It starts as the first distance label and is replaced by the
     * picked label, for example 500m.
     */
    private String near = "附近";
    /**
     * Price bounds, sent as start and end. An empty value means no bound. The price check boxes
     * set both together, for example 100 and 300 for the middle box, or 500 and empty for the top
     * box.
     */
    private String start = "";
    private String end = "";
    /**
     * Records whether the last confirmed filter had a price bound. Because of it, confirming with
     * every price box cleared still reloads once to drop an earlier price filter.
     */
    private boolean priceFiltered = false;
    /**
     * Subcategory id, sent as class. It is empty until initDatas sets it to the category id as
     * text; later it becomes the first entry's id or a picked entry's id.
     */
    private String mclass = "";
    /**
     * Sort label, sent as sort. It stays empty until a sort option is picked.
     */
    private String sort = "";

    /**
     * popMenu is shared by the distance, subcategory and sort menus, and onClick swaps its list
     * adapter per header. popMenuShaiXuan holds the price filter.
     */
    private PopupWindow popMenu, popMenuShaiXuan;//显示附近 智能排序 的PopupWindow
    /**
     * Notified on each delayed pull-to-refresh, before the list reloads.
     */
    private RefreshCallback callback; //刷新下拉回调

    private RecyclerView rvGridTemai, rv_shop_list;
    private Banner bgaPicManage;
    private SwipeRefreshLayout id_swipe_ly;
    private AppBarLayout app_bar;
    //菜单文字切换颜色
    private TextView tv_fujin, tv_meishi, tv_zhineng_sort, tv_shaixuan;
    //默认android风格的ListView
    private ListView popListView;
    //数据
    private ArrayList<Map<String, String>> fujinList, meishiList, zhinengList, shaixuanList;
    //适配器
    private SimpleAdapter fujinAdapter, meishiAdapter, zhinengAdapter, shaixuanAdapter;
    private JYGTeMaiListAdapter mTeMaiAdapter;
    private ImageView ivMeishi;
    private JYGShopListAdapter mShopAdapter;//商家列表
    private LoadMoreWrapper mLoadMoreWrapper;//加载更多和刷新
    /**
     * Message code that onRefresh posts and mHandler handles.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private View v_list_line;
    private LinearLayout ll_fujin, ll_meishi, ll_zhineng_sort, ll_shaixuan;
    /**
     * Created without a looper argument, so it uses the thread that builds the fragment. After the
     * 2000 ms delay from onRefresh, it tells callback and reloads through the filtered endpoint
     * with the current filters, unless the fragment was destroyed in the meantime.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    // Reset before the destroy check, so any later request starts from the first
                    // page.
                    page = 1;
                    if (!iSDestroy) {
                        if (callback != null) {
                            callback.Refresh();//通知外部刷新
                        }
                        initDataShaiXuan(near, mclass, sort, start, end);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last page of shops received. onLoadMore treats an empty or null page as the end and requests
     * no further page.
     */
    private List<JYGComplexBean.MsgBean> msgBeanList = new ArrayList<>();
    //判断是否销毁Fragment 如果销毁了请求网络微微弱网情况 显示多张底部加载更多
    private boolean iSDestroy = false;

    //外部传递数据源
    public void setData(JYGhomeBean.MsgBean data) {
        // Stores the reference only. It must be set before initDatas runs for refresh and the
        // menus to be enabled.
        this.data = data;

        if (bgaPicManage != null){

        }
    }

    //设置刷新
    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vp_complex;
    }

    @Override
    protected void findViewById() {
        ivMeishi = (ImageView) findViewById(R.id.iv_meishi);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        app_bar = (AppBarLayout) findViewById(R.id.app_bar);
        bgaPicManage = (Banner) findViewById(R.id.bga_pic_manage_complex);
        rv_shop_list = (RecyclerView) findViewById(R.id.rv_shop_list_complex);
        rvGridTemai = (RecyclerView) findViewById(R.id.rv_grid_temai_complex);
        // Nested scrolling is off for the sale grid, so it does not scroll as its own nested child
        // inside the collapsing layout.
        rvGridTemai.setNestedScrollingEnabled(false);

        ll_fujin = (LinearLayout) findViewById(R.id.ll_fujin_complex);
        ll_meishi = (LinearLayout) findViewById(R.id.ll_meishi_complex);
        ll_zhineng_sort = (LinearLayout) findViewById(R.id.ll_zhineng_sort_complex);
        ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan_complex);

        tv_fujin = (TextView) findViewById(R.id.tv_fujin);
        tv_meishi = (TextView) findViewById(R.id.tv_meishi);
        tv_zhineng_sort = (TextView) findViewById(R.id.tv_zhineng_sort);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);

        v_list_line = findViewById(R.id.v_list_line);

        // The four header rows share onClick, which dispatches on the view id.
        ll_fujin.setOnClickListener(this);
        ll_meishi.setOnClickListener(this);
        ll_zhineng_sort.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initDatas() {
        // The arguments are optional. Without them mId stays 0, the title keeps its default and
        // mclass stays empty.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mId = bundle.getInt(BUNDLE_ID);
            mTitle = bundle.getString(BUNDLE_TITLE);
            // mclass starts as the category id, so id 7 gives class "7" in filtered requests until
            // a subcategory is picked.
            mclass = "" + mId;
            tv_meishi.setText(mTitle);
        }
        //商家列表适配器
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_shop_list.setLayoutManager(manager);
        mShopAdapter = new JYGShopListAdapter(getActivity());
        // The wrapper adds a loading, complete or error footer around the shop adapter. This code
        // always notifies changes through the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(getActivity(), mShopAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            // A retry repeats the filtered request with the current filters and an unchanged page,
            // so it asks again for the page that failed.
            @Override
            public void onRetry() {
                if (near.equals("") && mclass.equals("") && sort.equals("") && start.equals("") && end.equals("")) {
                    initDataShaiXuan(near, mclass, sort, start, end);
                } else {
                    initDataShaiXuan(near, mclass, sort, start, end);
                }
            }

            // Another page is requested only when the last reply had at least one shop. Otherwise
            // the footer shows complete and paging stops.
            @Override
            public void onLoadMore() {
                if (msgBeanList != null && msgBeanList.size() >= 1) {
                    if (near.equals("") && mclass.equals("") && sort.equals("") && start.equals("") && end.equals("")) {
                        initDataShaiXuan(near, mclass, sort, start, end);
                    } else {
                        initDataShaiXuan(near, mclass, sort, start, end);
                    }
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });
        rv_shop_list.setAdapter(mLoadMoreWrapper);
        // The footer starts in its complete state until a load reports otherwise.
        mLoadMoreWrapper.showLoadComplete();

        // Without data none of the refresh, app bar or popup setup below runs, and popListView and
        // popMenu stay unset.
        if (data != null) {
            //设置下拉刷新事件
            id_swipe_ly.setOnRefreshListener(this);
            id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
            // Shows the spinner at start; the replies in initData and initDataShaiXuan clear it.
            id_swipe_ly.setRefreshing(true);

            app_bar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // An offset of 0 means the app bar is fully expanded. Any negative offset
                    // means it is partly collapsed, and pull-to-refresh is then disabled so the
                    // swipe scrolls the content instead.
                    if (verticalOffset >= 0) {
                        //列表全部显示的时候
                        id_swipe_ly.setEnabled(true);
                    } else {
                        //列表显示不全的时候禁用SwipeRefreshLayout
                        id_swipe_ly.setEnabled(false);
                    }
                }
            });
            // initPopMenu creates popListView and popMenu, which the first three header clicks
            // use.
            initPopMenu();
            initPopMenuShaiXuan();

        }
    }

    @Override
    public void onRefresh() {
        // Refresh does not load directly. It posts REFRESH_COMPLETE with a 2000 ms delay, and
        // mHandler does the reload.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    protected void main() {

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("jyg", mTitle + "::mid=" + mId);
        // Every resume reloads from page 1 through the unfiltered endpoint. That reply rebuilds
        // the banner and the sale grid, and it requests the subcategories again.
        page = 1;
        //列表
        initData();
    }

    @Override
    public void onClick(View v) {
        // Each of the first three cases highlights its header, points the shared list at its
        // adapter, records menuIndex and collapses the app bar without animation. PopWindowUtil
        // then shows the popup anchored on v_list_line 200 ms later, on a new main-thread Handler.
        switch (v.getId()) {
            case R.id.ll_fujin_complex:
                //附近
                tv_fujin.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(fujinAdapter);
                menuIndex = 0;
                app_bar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                    }
                }, 200);
                break;

            case R.id.ll_meishi_complex:
                //美食
                tv_meishi.setTextColor(getResources().getColor(R.color.titleBackground));
                // meishiAdapter exists only after initSecondlist got status 1 with a msg list. On
                // status 0 that method makes this header unclickable.
                popListView.setAdapter(meishiAdapter);
                menuIndex = 1;
                app_bar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                    }
                }, 200);
                break;

            case R.id.ll_zhineng_sort_complex:
                //智能排序
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(zhinengAdapter);
                menuIndex = 2;
                app_bar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                    }
                }, 200);
                break;

            case R.id.ll_shaixuan_complex:
                // The price filter has its own popup, so the shared menu popup is closed first.
                // The price header text is not recoloured here.
                popMenu.dismiss();
                menuIndex = 3;
                //筛选
                app_bar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        //execute the task
                        PopWindowUtil.showFilterWindow(getActivity(), popMenuShaiXuan, v_list_line, 0, 2);
                    }
                }, 200);
                break;

            default:
                break;
        }
    }

    /**
     * Its id and title become mId, mTitle and the initial mclass in initDatas.
     */
    public static VpComplexForJYGFragment newInstance(int id, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_TITLE, title);
        bundle.putInt(BUNDLE_ID, id);
        VpComplexForJYGFragment fra = new VpComplexForJYGFragment();
        fra.setArguments(bundle);
        return fra;
    }

    /**
     * Builds an anonymous HttpsUtils subclass whose callbacks handle the reply, adds login,
     * location, kind and page, and calls clicent last.
     */
    private void initData() {
        final Login login = MyApplication.getLogin();
        HttpsUtils utils = new HttpsUtils(Contants.JYG_LIST) {
            @Override
            public void onError(Call call, Exception e, int id) {
                //失败
                if (iSDestroy) {
                    return;
                }
                // The footer switches to error, and its retry goes through onRetry to the filtered
                // endpoint rather than this one.
                id_swipe_ly.setRefreshing(false);
                mLoadMoreWrapper.showLoadError();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }
            }

            // Replies after destroy are dropped. Status 0 leaves the list as it is and only
            // requests subcategories. Status 1 carries the banner, sale items and shops. Status 5
            // opens login and finishes the activity. Any other status skips to the footer reset.
            @Override
            public void onResponse(String response, int id) {
                //成功
                if (!iSDestroy) {
                    try {
                        int status = new JSONObject(response).getInt("status");
                        if (status == 0) {
                            //没有数据
                            initSecondlist();
                        } else if (status == 1) {
                            //请求成功
                            JYGComplexBean bean = new Gson().fromJson(response, JYGComplexBean.class);
                            msgBeanList = bean.getMsg();
                            // The banner and sale grid are rebuilt on every status 1 reply,
                            // including later pages.
                            initBanner(bean.getBanner());
                            initSale(bean.getSale());

                            // Page 1 replaces the list and requests subcategories; later pages
                            // append. For example, after one success page is 2, so the next reply
                            // is appended.
                            if (page == 1) {
                                //下拉刷新
                                mShopAdapter.setData(msgBeanList);
                                mLoadMoreWrapper.notifyDataSetChanged();
                                initSecondlist();//请求二级分类数据
                            } else {
                                mShopAdapter.addData(msgBeanList);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }

                            // Advances only on status 1, so an empty or failed page is asked for
                            // again with the same number.
                            page++;
                        } else if (status == 5) {
                            //token验证失败 重新登陆后请求数据
                            Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            // Passes isFinish to the login screen, then finishes the host
                            // activity.
                            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("isFinish", true));
                            getActivity().finish();
                        }
                        // Runs for every parsed status, so the footer and spinner leave their
                        // loading state even when there were no shops.
                        mLoadMoreWrapper.notifyDataSetChanged();
                        mLoadMoreWrapper.showLoadComplete();
                        id_swipe_ly.setRefreshing(false);
                    } catch (JSONException e) {
                        // A body with no integer status field lands here and shows the error
                        // footer.
                        e.printStackTrace();
                        id_swipe_ly.setRefreshing(false);
                        mLoadMoreWrapper.showLoadError();
                    }
                }
            }
        };
        // A user who is not logged in sends an empty userid and token.
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
        } else {
            utils.addParam("userid", "");
            utils.addParam("token", "");
        }
        // When isSuccess is set, the location fields stored on MyApplication are sent; otherwise a
        // fixed default province, city, county and coordinate pair are sent.
        if (MyApplication.isSuccess) {
            utils.addParam("province", MyApplication.province);
            utils.addParam("city", MyApplication.city);
            utils.addParam("county", MyApplication.county);
            utils.addParam("coor", MyApplication.getLaLo());
        } else {
            utils.addParam("province", "河北省");
            utils.addParam("city", "石家庄市");
            utils.addParam("county", "裕华区");
            utils.addParam("coor", "114.52,38.02");
        }
        // kind carries the category id; page is sent as text, for example "1".
        utils.addParam("kind", mId + "");
        utils.addParam("page", page + "");
        utils.clicent();
    }

    /**
     * The parameters shadow the fields of the same names. Callers pass the fields, so the sort
     * rewrite below changes only the local copy.
     */
    private void initDataShaiXuan(String near, String mclass, String sort, String start, String end) {
        final Login login = MyApplication.getLogin();
        HttpsUtils utils = new HttpsUtils(Contants.JYG_SORT_LIST) {
            @Override
            public void onError(Call call, Exception e, int id) {
                //失败
                if (iSDestroy) {
                    return;
                }
                if (id_swipe_ly != null) {
                    id_swipe_ly.setRefreshing(false);
                }
                mLoadMoreWrapper.showLoadError();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                //成功
                Log.i("======", response + " " + iSDestroy);
                if (!iSDestroy) {
                    // The spinner is cleared before parsing, so it stops even on a JSON error.
                    id_swipe_ly.setRefreshing(false);

                    try {
                        int status = new JSONObject(response).getInt("status");
                        // Status 0 on a later page marks the end of paging. On page 1, null is
                        // handed to the shop adapter as its new data.
                        if (status == 0) {
                            //没有数据
                            if (page != 1) {
                                mLoadMoreWrapper.showLoadComplete();
                            } else {
                                mShopAdapter.setData(null);
                            }
                        } else if (status == 1) {
                            //请求成功
                            JYGComplexBean bean = new Gson().fromJson(response, JYGComplexBean.class);
                            // Kept for the end check in onLoadMore.
                            msgBeanList = bean.getMsg();
                            if (page == 1) {
                                //下拉刷新
                                mShopAdapter.setData(bean.getMsg());
                            } else {
                                mShopAdapter.addData(bean.getMsg());
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();
                            mLoadMoreWrapper.showLoadComplete();

                            if (id_swipe_ly != null) {
                                id_swipe_ly.setRefreshing(false);
                            }

                            // Advances only on status 1; empty replies keep page, so a later
                            // load-more asks for the same number.
                            page++;
                        } else if (status == 5) {
                            //token验证失败 重新登陆后请求数据
                            Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            // On status 5 this request clears the saved login instead of opening
                            // the login screen.
                            MyApplication.saveLogin(null);
                        }
                        // Notifies for every parsed status, so the page 1 status 0 change is
                        // shown.
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } catch (JSONException e) {
                        // A parse error is only logged; the footer and list are left as they were.
                        e.printStackTrace();
                    }
                }
            }
        };
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
        } else {
            utils.addParam("userid", "");
            utils.addParam("token", "");
        }
        if (MyApplication.isSuccess) {
            utils.addParam("province", MyApplication.province);
            utils.addParam("city", MyApplication.city);
            utils.addParam("county", MyApplication.county);
            utils.addParam("coor", MyApplication.getLaLo());
        } else {
            utils.addParam("province", "河北省");
            utils.addParam("city", "石家庄市");
            utils.addParam("county", "裕华区");
            utils.addParam("coor", "114.52,38.02");
        }
        utils.addParam("near", near);
        utils.addParam("class", mclass);
        //判断评价最高和价格 升序降序排序
        if ("评价最高".equals(sort)) {
            // A matching label is rewritten only in the local sort, so the field keeps the menu
            // label and the next call rewrites it again. Any other label, including the empty
            // default, is sent as it stands.
            sort = "评价高到低";
        } else if ("距离最近".equals(sort)) {
            sort = "距离低到高";
        }
        utils.addParam("sort", sort);
        utils.addParam("start", start);
        utils.addParam("end", end);
        utils.addParam("page", page + "");
        Log.i("=========", "initDataShaiXuan: " + near + " - " + mclass + " - " + sort + " - " + start + " - " + end + " - " + page);
        utils.clicent();
    }

    /**
     * Builds the distance and sort options as maps with a single name key, the shape SimpleAdapter
     * binds to the item text view. Each call assigns new lists with the same contents, so a
     * position from an adapter built on an earlier list still indexes the current field.
     */
    private void initMenuData() {
        fujinList = new ArrayList<>();
        // Position 0 is the unfiltered label, and it is sent as near like any other choice.
        String[] menuStr1 = {"附近", "500m", "1000m", "2000m", "5000m"};
        for (int i = 0, len = menuStr1.length; i < len; i++) {
            Map<String, String> fujinMap = new HashMap<>();
            fujinMap.put("name", menuStr1[i]);
            fujinList.add(fujinMap);
        }
        zhinengList = new ArrayList<>();
        // The order matters: onItemClick maps the clicked position back into this list.
        String[] menuStr3 = {"不限", "评价最高", "离我最近", "均价低到高", "均价高到低"};
        for (int i = 0, len = menuStr3.length; i < len; i++) {
            Map<String, String> zhinengMap = new HashMap<>();
            zhinengMap.put("name", menuStr3[i]);
            zhinengList.add(zhinengMap);
        }
    }

    /**
     * Builds the full-screen popup shared by the distance, subcategory and sort headers; tapping
     * its bottom view dismisses it.
     */
    private void initPopMenu() {
        initMenuData();
        View contentView = View.inflate(getActivity(), R.layout.popwin_supplier_list, null);
        popMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable()); // 要为popWindow设置一个背景才有效
        popMenu.setFocusable(true);
        // 设置popWindow弹出窗体动画效果
        popMenu.setAnimationStyle(R.style.popwin_anim_style);
        // Any dismissal, whether by a pick, an outside tap or back, returns all four headers to
        // the black text colour.
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_fujin.setTextColor(getResources().getColor(R.color.text_black));
                tv_meishi.setTextColor(getResources().getColor(R.color.text_black));
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.text_black));
                tv_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
            }
        });

        //监听器
        popListView = (ListView) contentView.findViewById(R.id.popwin_supplier_list_lv);
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenu.dismiss();
            }
        });

        //默认android风格的ListView
        fujinAdapter = new SimpleAdapter(getActivity(), fujinList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        zhinengAdapter = new SimpleAdapter(getActivity(), zhinengList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        // A pick closes the popup, updates the filter that menuIndex selects, shows the picked
        // label on that header and reloads from page 1.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popMenu.dismiss();
                // Index 0 is distance, 1 is subcategory and 2 is sort. Index 3 never reaches here,
                // because the price filter uses its own popup.
                if (menuIndex == 0) {
                    //附近
                    near = fujinList.get(pos).get("name");
                    tv_fujin.setText(fujinList.get(pos).get("name"));
                } else if (menuIndex == 1) {
                    //美食
                    if (meishiList.get(pos).get("name").equals(mTitle)) {
                        // The first entry carries the category title, so picking it restores the
                        // parent category id; other entries use their own id. The match is by
                        // name, so any entry with the same name as the title also maps to mId.
                        mclass = mId + "";
                    } else {
                        mclass = meishiList.get(pos).get("id");
                    }
                    tv_meishi.setText(meishiList.get(pos).get("name"));
                } else if (menuIndex == 2) {
                    //智能排序
                    sort = zhinengList.get(pos).get("name");
                    tv_zhineng_sort.setText(zhinengList.get(pos).get("name"));
                }
                page = 1;
                initDataShaiXuan(near, mclass, sort, start, end);
            }
        });
    }

    /**
     * 菜单筛选
     */
    private void initPopMenuShaiXuan() {
        initMenuData();
        // The layout includes the tangshi and waimai boxes and three price boxes; only the price
        // boxes change request fields.
        View contentView = View.inflate(getActivity(), R.layout.popwin_supplier_list_shaixuan, null);
        popMenuShaiXuan = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popMenuShaiXuan.setOutsideTouchable(true);
        popMenuShaiXuan.setBackgroundDrawable(new BitmapDrawable());
        popMenuShaiXuan.setFocusable(true);
        // 设置popWindow弹出窗体动画效果
        popMenuShaiXuan.setAnimationStyle(R.style.popwin_anim_style);
        popMenuShaiXuan.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_fujin.setTextColor(getResources().getColor(R.color.text_black));
                tv_meishi.setTextColor(getResources().getColor(R.color.text_black));
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.text_black));
                tv_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
            }
        });

        LinearLayout ll_leibie = (LinearLayout) contentView.findViewById(R.id.ll_leibie);
        // The category block of this layout is hidden.
        ll_leibie.setVisibility(View.GONE);
        final CheckBox checkBoxTangshi = (CheckBox) contentView.findViewById(R.id.bt_tangshi);
        final CheckBox checkBoxWaiMai = (CheckBox) contentView.findViewById(R.id.bt_waimai);
        final CheckBox checkBoxJiaGe1 = (CheckBox) contentView.findViewById(R.id.bt_jiage1);
        final CheckBox checkBoxJiaGe2 = (CheckBox) contentView.findViewById(R.id.bt_jiage2);
        final CheckBox checkBoxJiaGe3 = (CheckBox) contentView.findViewById(R.id.bt_jiage3);

        // The three price boxes act as one choice. Checking a box unchecks the others, which fires
        // their listeners and clears start and end. The checked box then sets its own bounds, so
        // those bounds are the final values.
        checkBoxJiaGe1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxJiaGe2.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                    //100以下
                    start = "0";
                    end = "100";
                } else {
                    // Unchecking a box clears both bounds.
                    start = "";
                    end = "";
                }
            }
        });
        checkBoxJiaGe2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                    //100到300
                    start = "100";
                    end = "300";
                } else {
                    start = "";
                    end = "";
                }
            }
        });
        checkBoxJiaGe3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe2.setChecked(false);
                    //500以上
                    start = "500";
                    // The upper bound is open, so end stays empty.
                    end = "";
                } else {
                    start = "";
                    end = "";
                }
            }
        });

        //监听器
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenuShaiXuan.dismiss();
            }
        });

        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes first. The reload runs only when a price bound is set now or
                // was set at the last confirm.
                popMenuShaiXuan.dismiss();

                if (checkBoxTangshi.isChecked() && checkBoxWaiMai.isChecked() && checkBoxJiaGe1.isChecked() && checkBoxJiaGe2.isChecked() && checkBoxJiaGe3.isChecked()) {
                    //不需要刷新
                    return;
                } else {
                    // For example, with no price box checked and priceFiltered false, nothing has
                    // changed, so no request is sent.
                    if (start.equals("") && end.equals("") && !priceFiltered) {
                        //不需要刷新
                        return;
                    }
                }
                // Remembers whether this confirm applied a price bound. Range 100 to 300 sets it
                // true; clearing every box and confirming reloads once and sets it false.
                priceFiltered = !(start.equals("") && end.equals(""));
                page = 1;
                initDataShaiXuan(near, mclass, sort, start, end);
            }
        });
    }

    /**
     * 轮播图
     *
     * @param urls
     */
    private void initBanner(final List<JYGhomeBean.MsgBean.bannerBean> urls) {
        // Each image path gets the URL_PRE prefix. With no entries, a single bundled image is
        // shown and clicks do nothing.
        List<String> list = new ArrayList<>();
        if (urls != null) {
            for (int i = 0; i < urls.size(); i++) {
                list.add(Contants.URL_PRE + urls.get(i).getImage());
            }
        }
        if (list != null && list.size() == 0) {
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.mipmap.lunbo1);
            bgaPicManage.setImages(list1).setImageLoader(new ImageLoaderUtils()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            }).start();
        } else {
            bgaPicManage.setImages(list).setImageLoader(new ImageLoaderUtils()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    // The click position indexes urls directly, which matches because list was
                    // built in the same order. Flag 0 does nothing. Flag 1 opens the shop screen
                    // with type 1. Flag 2 opens the goods screen, passing the shopid value as
                    // goodsid and normal as false. Other flags build an intent that is not
                    // started.
                    if (urls.get(position).getFlag() != 0) {
                        Intent intent = new Intent(getActivity(), ShopDetailActivity.class);
                        if (urls.get(position).getFlag() == 1) {
                            //店铺详情
                            intent.setClass(getActivity(), ShopDetailActivity.class);
                            intent.putExtra("shopid", urls.get(position).getShopid());
                            intent.putExtra("type", 1);//店铺详情的type
                            startActivity(intent);
                        } else if (urls.get(position).getFlag() == 2) {
                            //商品详情
                            intent.setClass(getActivity(), GoodsDetailActivity.class);
                            intent.putExtra("goodsid", urls.get(position).getShopid());
                            intent.putExtra("normal", false);
                            startActivity(intent);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * 初始化特卖列表数据
     */
    private void initSale(List<JYGhomeBean.MsgBean.SaleBean> list) {
        // Every call creates a new three-column layout manager and adapter, replacing the old
        // ones.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rvGridTemai.setLayoutManager(manager);
        mTeMaiAdapter = new JYGTeMaiListAdapter(getActivity(), list);
        rvGridTemai.setAdapter(mTeMaiAdapter);
    }

    private void initSecondlist() {
        // On status 1 this turns the reply into meishiList: first the parent category with mId and
        // mTitle, then the server entries in their order. The subcategory header is then enabled.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.JYG_SORT_DETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!iSDestroy && getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", "sort:" + response);
                if (!iSDestroy) {
                    try {
                        final int status = new JSONObject(response).getInt("status");
                        if (status == 1) {
                            //请求成功
                            ll_meishi.setClickable(true);
                            ivMeishi.setVisibility(View.VISIBLE);
                            JYGSecondSortBean bean = new Gson().fromJson(response, JYGSecondSortBean.class);
                            meishiList = new ArrayList<>();
                            Map<String, String> meishiMap = new HashMap<>();
                            meishiMap.put("id", mId + "");
                            meishiMap.put("name", mTitle);
                            meishiList.add(meishiMap);
                            // meishiAdapter and mclass are replaced only when msg is present.
                            if (bean.getMsg() != null) {
                                for (int i1 = 0; i1 < bean.getMsg().size(); i1++) {
                                    Map<String, String> meishiMap1 = new HashMap<>();
                                    meishiMap1.put("id", bean.getMsg().get(i1).getId());
                                    meishiMap1.put("name", bean.getMsg().get(i1).getName());
                                    meishiList.add(meishiMap1);
                                }
                                meishiAdapter = new SimpleAdapter(getActivity(), meishiList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
                                // Resets the class filter to the parent id, so kind 7 gives mclass
                                // "7". This undoes an earlier subcategory pick each time the list
                                // is rebuilt.
                                mclass = meishiList.get(0).get("id");
                            }
                        } else if (status == 0) {
                            //请求成功，但是没有数据
                            ll_meishi.setClickable(false);
                            // With no subcategories the header stops responding and its image is
                            // hidden.
                            ivMeishi.setVisibility(View.GONE);
                        } else if (status == 5) {
                            //token验证失败 重新登陆后请求数据
                            Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                            MyApplication.saveLogin(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Log.i("======", mId + "");
        httpsUtils.addParam("kind", mId + "");
        httpsUtils.clicent();
    }


    @Override
    public void onDestroy() {
        // Set before the super call, so network callbacks that arrive during or after teardown are
        // ignored.
        iSDestroy = true;
        super.onDestroy();
    }

    /**
     * Gson target for both list endpoints, matched by field name. initData reads banner, sale and
     * msg; initDataShaiXuan reads only msg.
     */
    public static class JYGComplexBean {
        /**
         * msg : [{"logo":"/img/goru/2_goodlogo.jpg","shopid":"2","name":"...","distance":"4.19km","fen":5,"sale":1232,"count":"30-40","hui":1,"freight":0,"Jian":null}]
         * status : 1
         */

        private int status;
        private List<JYGhomeBean.MsgBean.bannerBean> banner;
        private List<MsgBean> msg;

        public List<JYGhomeBean.MsgBean.SaleBean> getSale() {
            return sale;
        }

        public void setSale(List<JYGhomeBean.MsgBean.SaleBean> sale) {
            this.sale = sale;
        }

        List<JYGhomeBean.MsgBean.SaleBean> sale;

        public List<JYGhomeBean.MsgBean.bannerBean> getBanner() {
            return banner;
        }

        public void setBanner(List<JYGhomeBean.MsgBean.bannerBean> banner) {
            this.banner = banner;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        public void setMsg(List<MsgBean> msg) {
            this.msg = msg;
        }

        /**
         * One shop row. Values are kept as received; distance, for example, is text such as
         * 4.19km.
         */
        public static class MsgBean {
            /**
             * logo : /img/goru/2_goodlogo.jpg
             * shopid : 2
             * distance : 4.19km
             * fen : 5
             * sale : 1232
             * count : 30-40
             * hui : 1
             * freight : 0
             * JianBean : null
             */

            private String logo;
            private String shopid;
            private String name;
            private String distance;
            private int fen;
            private int sale;
            private String count;
            private int hui;
            private int freight;
            /**
             * Gson fills this from the key jian, and a JSON null leaves it null.
             */
            private List<JianBean> jian;

            public String getShopid() {
                return shopid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }

            public int getFen() {
                return fen;
            }

            public void setFen(int fen) {
                this.fen = fen;
            }

            public int getSale() {
                return sale;
            }

            public void setSale(int sale) {
                this.sale = sale;
            }

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public int getHui() {
                return hui;
            }

            public void setHui(int hui) {
                this.hui = hui;
            }

            public int getFreight() {
                return freight;
            }

            public void setFreight(int freight) {
                this.freight = freight;
            }

            public List<JianBean> getJian() {
                return jian;
            }

            public void setJian(List<JianBean> jian) {
                this.jian = jian;
            }

            /**
             * The money amounts are strings, so any arithmetic on them must parse them first.
             */
            public static class JianBean {
                /**
                 * qid : 8
                 * title : 满25减5
                 * manmoney : 0.01
                 * jianmoney : 30.00
                 */
                private String qid;
                private String title;
                private String manmoney;
                private String jianmoney;

                public String getQid() {
                    return qid;
                }

                public void setQid(String qid) {
                    this.qid = qid;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getManmoney() {
                    return manmoney;
                }

                public void setManmoney(String manmoney) {
                    this.manmoney = manmoney;
                }

                public String getJianmoney() {
                    return jianmoney;
                }

                public void setJianmoney(String jianmoney) {
                    this.jianmoney = jianmoney;
                }
            }
        }
    }

    /**
     * Gson target for the subcategory endpoint. Only msg is read, for its id and name pairs.
     */
    public static class JYGSecondSortBean {

        /**
         * msg : [{"id":"30","name":"炒菜"},{"id":"35","name":"煎炸"},{"id":"31","name":"点心"},{"id":"34","name":"烤肉"},{"id":"32","name":"面食"},{"id":"33","name":"炖汤"}]
         * status : 1
         */
        private int status;
        private List<MsgBean> msg;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<MsgBean> getMsg() {
            return msg;
        }

        public void setMsg(List<MsgBean> msg) {
            this.msg = msg;
        }

        /**
         * Ids stay as strings and go into mclass unchanged.
         */
        public static class MsgBean {
            /**
             * id : 30
             * name : 炒菜
             */
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
