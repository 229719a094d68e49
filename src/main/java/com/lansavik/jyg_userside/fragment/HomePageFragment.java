/*
 * Drives the home screen: a banner carousel, a four-column grid of shop categories, and a paged
 * shop list with a load-more footer, plus filter popups for distance, category, sort order, dining
 * mode and price. Data comes from two endpoints. initData loads the unfiltered index, and
 * initDataLoadMore appends its later pages. initDataShaiXuan loads filtered pages using the five
 * filter strings. Whenever a filter changes, the choice between the two paths is the same: if all
 * five filter fields are empty, the unfiltered path runs, otherwise the filtered one. A shared
 * page counter and the iSDestroy and iSLoadData flags keep late or duplicate network callbacks
 * from touching the list.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.GoodsDetailActivity;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.adapter.HomeClassListAdapter;
import com.lansavik.jyg_userside.adapter.HomeShopListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.HomePageClass;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ImageLoaderUtils;
import com.lansavik.jyg_userside.utils.PopWindowUtil;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the four filter tabs and as the pull-to-refresh listener, so
 * onClick and onRefresh below are the entry points for those gestures.
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Assigned in onCreateView and released in onDestroyView, so it is only valid while the view
     * exists.
     */
    Unbinder unbinder;

    private AppBarLayout appBar;

    //轮播图
    private Banner bgaECoinManage;

    private RecyclerView rv_grid_class, rv_shop_list;

    private LinearLayout ll_fujin, ll_meishi, ll_zhineng_sort, ll_shaixuan;
    private TextView tv_fujin, tv_meishi, tv_zhineng_sort, tv_shaixuan;
    private View v_list_line;

    /**
     * fujinAdapter and zhinengAdapter are rebuilt in initPopMenu from fixed labels; meishiAdapter
     * is only built after a successful index response, because its rows come from the server's
     * category list.
     */
    private SimpleAdapter fujinAdapter, meishiAdapter, zhinengAdapter;
    /**
     * Each row is a one-entry map under the key "name", which the SimpleAdapters bind to
     * listview_popwind_tv and the item listener reads back to decide which filter value was
     * picked.
     */
    private ArrayList<Map<String, String>> fujinList, meishiList, zhinengList;
    /**
     * popMenu is the single-list popup shared by the distance, category and sort tabs;
     * popMenuShaiXuan is the checkbox panel for dining mode and price.
     */
    private PopupWindow popMenu;
    private PopupWindow popMenuShaiXuan;
    /**
     * One ListView serves all three list tabs; onClick swaps its adapter before showing popMenu.
     */
    private ListView popListView;
    /**
     * Records which list is in popListView (0 distance, 1 category, 2 sort) so the shared item
     * listener knows which filter field to set.
     */
    private int menuIndex = 0;//点击的菜单项

    private HomeClassListAdapter mClassAdapter;

    private HomeShopListAdapter mShopAdapter;

    /**
     * Wraps mShopAdapter to add the footer row; its onLoadMore and onRetry callbacks drive paging,
     * and every list change is notified through the wrapper, not the inner adapter.
     */
    private LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Next page to request. initData resets it to 1 and then sets it to 2 after shops arrive; both
     * paging methods increment it after each successful page.
     */
    public int page = 1;
    /**
     * These five strings are the active filters. When all of them are empty, every path below uses
     * the unfiltered index request instead of the filter request.
     */
    private String juli = "";//要筛选的距离
    private String foodkindid = "";//要筛选的种类
    private String zhineng = "";//要筛选的智能排序
    private String last = "";//要筛选的聚餐方式
    private String price = "";//要筛选的价格

    /**
     * Holds only the most recent page returned by the filter request; each response replaces it,
     * so its size is that page's size, not a running total.
     */
    private ArrayList<HomePageClass.ShopsBean> homePageBeans = new ArrayList<>();

    private SwipeRefreshLayout id_swipe_ly;
    /**
     * The message code mHandler checks; onRefresh sends it delayed.
     */
    private static final int REFRESH_COMPLETE = 0X110;

    /**
     * Runs on the thread that creates the fragment. On REFRESH_COMPLETE it reloads the unfiltered
     * first page, whatever filters are set.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //刷新首页
                case REFRESH_COMPLETE:
                    // initData also sets page to 1; setting it here as well keeps the reset in
                    // place even if initData skips its work after destruction.
                    page = 1;
                    initData();//刷新首页
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Static, so the last parsed index response outlives this instance; the category item listener
     * reads shop kind ids from it by position.
     */
    public static HomePageClass homePageClass;

    /**
     * Running total of unfiltered shops shown so far; initDataLoadMore appends to it and
     * onLoadMore checks its size before asking for another page.
     */
    private ArrayList<HomePageClass.ShopsBean> shopsBeanArrayList = new ArrayList<>();
    /**
     * iSDestroy is set in onDestroy and makes the response handlers ignore late results;
     * iSLoadData is true while an unfiltered load-more request is in flight.
     */
    private boolean iSDestroy = false, iSLoadData = false;

    public HomePageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void findViewById() {
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);

        bgaECoinManage = (Banner) findViewById(R.id.bga_pic_ecoinmanage);
        rv_grid_class = (RecyclerView) findViewById(R.id.rv_grid_class);

        rv_shop_list = (RecyclerView) findViewById(R.id.rv_shop_list);

        ll_fujin = (LinearLayout) findViewById(R.id.ll_fujin);
        ll_meishi = (LinearLayout) findViewById(R.id.ll_meishi);
        ll_zhineng_sort = (LinearLayout) findViewById(R.id.ll_zhineng_sort);
        ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);

        tv_fujin = (TextView) findViewById(R.id.tv_fujin);
        tv_meishi = (TextView) findViewById(R.id.tv_meishi);
        tv_zhineng_sort = (TextView) findViewById(R.id.tv_zhineng_sort);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);

        v_list_line = findViewById(R.id.v_list_line);

        ll_fujin.setOnClickListener(this);
        ll_meishi.setOnClickListener(this);
        ll_zhineng_sort.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);

        findViewById(R.id.btn_red_pack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPageDispatch.beginRedPacketActionActivity(getContext());
            }
        });
    }

    @Override
    protected void initActionBar() {
    }

    @Override
    protected void initDatas() {
        // The request is started before the adapters below exist; its response handlers use
        // mClassAdapter, mShopAdapter and mLoadMoreWrapper, which are assigned further down in
        // this method.
        initData();
        // Four category cells per row, laid out top to bottom.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        rv_grid_class.setLayoutManager(manager);
        mClassAdapter = new HomeClassListAdapter(getActivity());
        rv_grid_class.setAdapter(mClassAdapter);

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity());
        manager1.setOrientation(LinearLayoutManager.VERTICAL);
        rv_shop_list.setLayoutManager(manager1);
        rv_shop_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        mShopAdapter = new HomeShopListAdapter(getActivity());

        mLoadMoreWrapper = new LoadMoreWrapper(getActivity(), mShopAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // Retry goes straight to whichever path the current filters select, with no size
                // check, so a failed page is requested again with the same page number.
                if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                    initDataLoadMore();
                } else {
                    initDataShaiXuan(juli, foodkindid, zhineng, last, price);
                }
            }

            @Override
            public void onLoadMore() {
                // Another unfiltered page is only asked for when at least five shops are already
                // listed; with fewer, the footer is marked complete and no request is made.
                if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                    if (shopsBeanArrayList != null && shopsBeanArrayList.size() >= 5) {
                        initDataLoadMore();
                    } else {
                        mLoadMoreWrapper.showLoadComplete();
                    }
                } else {
                    // On the filtered path the check uses only the last page fetched, so for
                    // example a final page of 3 shops stops further requests even if earlier pages
                    // held 20.
                    if (homePageBeans != null && homePageBeans.size() >= 5) {
                        initDataShaiXuan(juli, foodkindid, zhineng, last, price);
                    } else {
                        mLoadMoreWrapper.showLoadComplete();
                    }
                }
            }
        });
        rv_shop_list.setAdapter(mLoadMoreWrapper);
        // Starts the footer in its complete state so it doesn't show a loading indicator before
        // the first page arrives.
        mLoadMoreWrapper.showLoadComplete();

        /**
         * 设置刷新相关的事件和监听
         */
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Shows the spinner for the first load started above; initData's error handler and its
        // parsed-response branch turn it off.
        id_swipe_ly.setRefreshing(true);

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only when the app bar is fully expanded (offset 0);
                // any collapse gives a negative offset and disables it, so scrolling the collapsed
                // list up doesn't trigger a refresh.
                if (verticalOffset >= 0) {
                    id_swipe_ly.setEnabled(true);
                } else {
                    id_swipe_ly.setEnabled(false);
                }
            }
        });
    }

    /**
     * 获取首页轮播图和分类
     */
    public void initData() {
        // After onDestroy nothing is rebuilt or requested.
        if (iSDestroy == false) {
            page = 1;
            // Both popups are built again on every index load, so their checkboxes start
            // unchecked; the filter string fields are not reset here and keep their last values.
            initPopMenu();
            initPopMenuShaiXuan();
            HttpsUtils utils = new HttpsUtils(Contants.SHOW_INDEX) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // The refresh layout is null-checked here, while the success path below calls
                    // it directly.
                    if (id_swipe_ly != null) {
                        id_swipe_ly.setRefreshing(false);
                    }
                    Toast.makeText(getActivity(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Ignores responses that arrive after the fragment has been destroyed.
                    if (iSDestroy == false) {
                        Log.i("======index", response);
                        // Parsed into the static field so the category item listener can later map
                        // a list position to a shop kind id.
                        homePageClass = new Gson().fromJson(response, HomePageClass.class);
                        if (homePageClass != null) {
                            // Status 1 means the index came back without shops: banners and
                            // categories are still shown, and the shop list is emptied.
                            if (homePageClass.getStatus() == 1) {//没有获取到店铺数据
                                initBanners(homePageClass.getBanners());
                                mClassAdapter.setData((ArrayList<HomePageClass.ShopkindBean>) homePageClass.getShopkind());
                                // Row 0 is the "不限" entry and row i+1 is shop kind i, an offset
                                // that the category item listener undoes with pos - 1.
                                meishiList = new ArrayList<>();
                                Map<String, String> meishiMap = new HashMap<>();
                                meishiMap.put("name", "不限");
                                meishiList.add(meishiMap);
                                for (int i = 0, len = homePageClass.getShopkind().size(); i < len; i++) {
                                    Map<String, String> kindMap = new HashMap<>();
                                    kindMap.put("name", homePageClass.getShopkind().get(i).getKindname());
                                    meishiList.add(kindMap);
                                }
                                meishiAdapter = new SimpleAdapter(getActivity(), meishiList, R.layout.item_listview_popwin,
                                        new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

                                // Clearing the running list in place also empties the list
                                // mShopAdapter was handed, which is then set again and redrawn.
                                shopsBeanArrayList.clear();
                                mShopAdapter.setData(shopsBeanArrayList);
                                mLoadMoreWrapper.notifyDataSetChanged();

                            } else if (homePageClass.getStatus() == 2) {
                                // Status 2 carries shops: the response's list becomes the running
                                // total, so later load-more pages are appended to it.
                                initBanners(homePageClass.getBanners());
                                mClassAdapter.setData((ArrayList<HomePageClass.ShopkindBean>) homePageClass.getShopkind());
                                shopsBeanArrayList = (ArrayList<HomePageClass.ShopsBean>) homePageClass.getShops();
                                mShopAdapter.setData(shopsBeanArrayList);
                                meishiList = new ArrayList<>();
                                Map<String, String> meishiMap = new HashMap<>();
                                meishiMap.put("name", "不限");
                                meishiList.add(meishiMap);
                                for (int i = 0, len = homePageClass.getShopkind().size(); i < len; i++) {
                                    Map<String, String> kindMap = new HashMap<>();
                                    kindMap.put("name", homePageClass.getShopkind().get(i).getKindname());
                                    meishiList.add(kindMap);
                                }
                                meishiAdapter = new SimpleAdapter(getActivity(), meishiList, R.layout.item_listview_popwin,
                                        new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

                                // The response held page 1, so the next load-more request asks for
                                // page 2.
                                page = 2;
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                // Any other status leaves the current list, banners and categories
                                // unchanged and only shows a toast.
                                Toast.makeText(getActivity(), "定位失败，请求失败", Toast.LENGTH_SHORT).show();
                            }
                            // Reached only when parsing gave a non-null object; a null parse
                            // result leaves the spinner running.
                            id_swipe_ly.setRefreshing(false);
                        }
                    }
                }
            };
            // With a location fix, the city, county and user coordinates are sent; without one, a
            // fixed city and coordinate pair with an empty town is sent instead.
            if (MyApplication.isSuccess == true) {
                Log.i("jjj", ";地址" + MyApplication.city + MyApplication.county);
                utils.addParam("city", MyApplication.city);
                utils.addParam("town", MyApplication.county);
                utils.addParam("lng1", MyApplication.user.longitude + "");
                utils.addParam("lat1", MyApplication.user.latitude + "");
            } else {
                Log.i("jjj", ";定位失败");
                utils.addParam("city", "石家庄市");
                utils.addParam("town", "");
                utils.addParam("lng1", "114.52");
                utils.addParam("lat1", "38.02");
            }
            // Always sends "1", since page was reset at the top of this method.
            utils.addParam("page", page + "");
            utils.clicent();
        }
    }

    /**
     * 根据条件筛选数据
     */
    private void initDataShaiXuan(String juli, String foodkindid, String zhineng, String last, String price) {
        // Loads one page of filtered shops; page 1 replaces the list and later pages are appended.
        // It does not check iSLoadData, so repeated triggers can send overlapping requests.
        HttpsUtils utils = new HttpsUtils(Contants.SHOW_INDEX_SHAIXUAN) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(getActivity(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                if (iSDestroy == false) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Status is read as a string: "0" and "3" show an error toast, "1" carries
                        // shops, "2" means nothing matched.
                        if (jsonObject.getString("status").equals("0")) {
                            Toast.makeText(getActivity(), "参数错误，请求失败", Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.getString("status").equals("1")) {
                            // Replacing the running unfiltered list with an empty one means
                            // onLoadMore's unfiltered size check sees zero shops until initData
                            // runs again.
                            shopsBeanArrayList = new ArrayList<>();
                            Gson gson = new Gson();
                            String shops = jsonObject.getString("shops");
                            Type listType = new TypeToken<ArrayList<HomePageClass.ShopsBean>>() {
                            }.getType();
                            // Gson builds a new list from the "shops" JSON text, using the
                            // TypeToken to keep the element type.
                            homePageBeans = gson.fromJson(shops, listType);
                            // A first page replaces whatever the adapter showed, including
                            // unfiltered shops.
                            if (page == 1) {
                                mShopAdapter.setData(homePageBeans);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                // An empty later page adds nothing and tells the user the list has
                                // ended.
                                if (homePageBeans.size() > 0) {
                                    mShopAdapter.addData(homePageBeans);
                                } else {
                                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                }
                                mLoadMoreWrapper.showLoadComplete();
                                mLoadMoreWrapper.notifyDataSetChanged();
                            }
                            // Incremented even when the page was empty, so the next retry or load
                            // asks for the page after it.
                            page++;
                        } else if (jsonObject.getString("status").equals("2")) {
                            // On a later page, "2" just ends the footer's loading; on the first
                            // page it empties the list and reports that nothing matched.
                            if (page != 1) {
                                mLoadMoreWrapper.showLoadComplete();
                            } else {
                                homePageBeans.clear();
                                mShopAdapter.setData(homePageBeans);
                                mLoadMoreWrapper.notifyDataSetChanged();
                                Toast.makeText(getActivity(), "没有符合条件的数据", Toast.LENGTH_SHORT).show();
                            }
                        } else if (jsonObject.getString("status").equals("3")) {
                            Toast.makeText(getActivity(), "参数错误，请求失败", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every status branch, so the footer never stays in its loading
                        // state after a parsed response.
                        mLoadMoreWrapper.showLoadComplete();
                    } catch (JSONException e) {
                        // A body that is not JSON, or has no "status" or "shops" key, ends here,
                        // and the footer is left as it was.
                        e.printStackTrace();
                    }
                }
            }
        };
        // Unlike initData, no town parameter is sent with the filter request.
        if (MyApplication.isSuccess == true) {
            utils.addParam("city", MyApplication.city);
            utils.addParam("lng1", MyApplication.user.longitude + "");
            utils.addParam("lat1", MyApplication.user.latitude + "");
        } else {
            utils.addParam("city", "石家庄市");
            utils.addParam("lng1", "114.52");
            utils.addParam("lat1", "38.02");
        }
        utils.addParam("juli", juli + "");
        utils.addParam("foodkindid", foodkindid);
        utils.addParam("zhineng", zhineng);
        utils.addParam("last", last);
        utils.addParam("price", price);
        utils.addParam("page", page + "");//页数
        utils.clicent();
    }

    /**
     * 上滑加载更多
     */
    private void initDataLoadMore() {
        // Fetches the next unfiltered page from the same index endpoint initData uses, sending the
        // current page number.
        HttpsUtils utils = new HttpsUtils(Contants.SHOW_INDEX) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Switches the footer to its error state, whose retry goes back through onRetry;
                // the in-flight flag is cleared so a retry can send again.
                mLoadMoreWrapper.showLoadError();
                Toast.makeText(getActivity(), "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
                iSLoadData = false;
            }

            @Override
            public void onResponse(String response, int id) {
                if (iSDestroy == false) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only status "4" is treated as a page of shops; any other status is
                        // reported as the end of the list.
                        if (jsonObject.getString("status").equals("4")) {
                            String shops = jsonObject.getString("shops");
                            Type listType = new TypeToken<ArrayList<HomePageClass.ShopsBean>>() {
                            }.getType();
                            ArrayList<HomePageClass.ShopsBean> newShopsBeans;
                            Gson gson = new Gson();
                            newShopsBeans = gson.fromJson(shops, listType);
                            // The page is appended only when the running list already has shops;
                            // if it is empty or the shops parse to null, the list ends instead.
                            if (shopsBeanArrayList != null && shopsBeanArrayList.size() > 0 && newShopsBeans != null) {
                                mLoadMoreWrapper.showLoadComplete();
                                shopsBeanArrayList.addAll(newShopsBeans);
                                mShopAdapter.setData(shopsBeanArrayList);
                                mLoadMoreWrapper.notifyDataSetChanged();
                            } else {
                                Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                                mLoadMoreWrapper.showLoadComplete();
                            }
                            // Advances after any status "4" response, including one whose shops
                            // were not appended.
                            page++;
                        } else {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            mLoadMoreWrapper.showLoadComplete();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Cleared only when the fragment is still alive; a destroyed fragment never
                    // sends again anyway.
                    iSLoadData = false;
                }
            }
        };
        if (MyApplication.isSuccess == true) {
            utils.addParam("city", MyApplication.city);
            utils.addParam("lng1", MyApplication.user.longitude + "");
            utils.addParam("lat1", MyApplication.user.latitude + "");
        } else {
            utils.addParam("city", "石家庄市");
            utils.addParam("lng1", "114.52");
            utils.addParam("lat1", "38.02");
        }
        utils.addParam("page", page + "");
        // Only one load-more request at a time: a second scroll trigger while one is pending
        // builds the request but never sends it.
        if (iSLoadData == false) {
            utils.clicent();
            iSLoadData = true;
        }
    }

    @Override
    protected void main() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fujin:
                // Both popups are dismissed first so only one is open, and their dismiss listeners
                // reset all four tab colors before this tab is highlighted.
                popMenu.dismiss();
                popMenuShaiXuan.dismiss();
                tv_fujin.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(fujinAdapter);
                // Collapses the app bar at once, without animation, so the tab row sits at the top
                // before the popup is shown.
                appBar.setExpanded(false, false);
                // The 200 ms delay gives the layout time to apply the collapsed app bar before the
                // popup is anchored below v_list_line.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                    }
                }, 200);
                // Set straight after posting the delayed show, so it already names the distance
                // list before the user can pick an item.
                menuIndex = 0;
                break;
            case R.id.ll_meishi:
                // meishiList exists only after a successful index response; before that the
                // category tab just shows a toast.
                if (meishiList != null) {
                    popMenu.dismiss();
                    popMenuShaiXuan.dismiss();
                    tv_meishi.setTextColor(getResources().getColor(R.color.titleBackground));
                    popListView.setAdapter(meishiAdapter);
                    appBar.setExpanded(false, false);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                        }
                    }, 200);
                    menuIndex = 1;
                } else {
                    Toast.makeText(getActivity(), "没有获取到分类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_zhineng_sort:
                popMenu.dismiss();
                popMenuShaiXuan.dismiss();
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(zhinengAdapter);
                appBar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopWindowUtil.showFilterWindow(getActivity(), popMenu, v_list_line, 0, 2);
                    }
                }, 200);
                menuIndex = 2;
                break;
            case R.id.ll_shaixuan:
                // The filter panel tab dismisses only the list popup and doesn't change its own
                // text color.
                popMenu.dismiss();
                appBar.setExpanded(false, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopWindowUtil.showFilterWindow(getActivity(), popMenuShaiXuan, v_list_line, 0, 2);
                    }
                }, 200);
                break;

        }
    }

    /**
     * Builds the fixed distance and sort labels; their order and exact text must match the switch
     * cases in the item listener, which map labels to request values.
     */
    private void initMenuData() {
        fujinList = new ArrayList<>();
        String[] fujinMenuStr = {"不限", "500m", "1000m", "2000m", "5000m"};
        for (int i = 0, len = fujinMenuStr.length; i < len; i++) {
            Map<String, String> fujinMap = new HashMap<>();
            fujinMap.put("name", fujinMenuStr[i]);
            fujinList.add(fujinMap);
        }

        zhinengList = new ArrayList<>();
        String[] zhinengMenuStr = {"不限", "评价最高", "离我最近", "均价低到高", "均价高到低",
                "销量由高到低", "销量由低到高"};
        for (int i = 0, len = zhinengMenuStr.length; i < len; i++) {
            Map<String, String> zhinengMap = new HashMap<>();
            zhinengMap.put("name", zhinengMenuStr[i]);
            zhinengList.add(zhinengMap);
        }
    }

    /**
     * Builds the shared list popup and its adapters; initData calls it on every load, replacing
     * the earlier popup instance.
     */
    private void initPopMenu() {
        // Called again by initPopMenuShaiXuan, which replaces fujinList and zhinengList with new
        // lists of the same labels in the same order, so positions the listener reads still match
        // the rows the adapters show.
        initMenuData();
        View contentView = View.inflate(getActivity(), R.layout.popwin_supplier_list, null);
        // Full-screen popup; on older Android releases a PopupWindow only dismisses on outside
        // touches or back when it has a background drawable, hence the empty BitmapDrawable.
        popMenu = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);
        popMenu.setAnimationStyle(R.style.popwin_anim_style);
        // Puts all four tab labels back to black whenever the popup closes, however it was closed.
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_fujin.setTextColor(getResources().getColor(R.color.text_black));
                tv_meishi.setTextColor(getResources().getColor(R.color.text_black));
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.text_black));
                tv_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
            }
        });
        popListView = (ListView) contentView.findViewById(R.id.popwin_supplier_list_lv);
        // A tap on the area below the list closes the popup without changing any filter.
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenu.dismiss();
            }
        });
        fujinAdapter = new SimpleAdapter(getActivity(), fujinList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        zhinengAdapter = new SimpleAdapter(getActivity(), zhinengList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        // One listener handles all three lists; menuIndex picks which filter field the tapped row
        // sets.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popMenu.dismiss();
                if (menuIndex == 0) {
                    // Distance labels become the strings sent as juli: "500m" gives "0.5", "1000m"
                    // gives "1", "2000m" gives "2", "5000m" gives "5", and "不限" clears it.
                    switch (fujinList.get(pos).get("name").toString()) {
                        case "不限":
                            juli = "";
                            break;
                        case "500m":
                            juli = "0.5";
                            break;
                        case "1000m":
                            juli = "1";
                            break;
                        case "2000m":
                            juli = "2";
                            break;
                        case "5000m":
                            juli = "5";
                            break;
                    }
                    tv_fujin.setText(fujinList.get(pos).get("name"));
                } else if (menuIndex == 1) {
                    // Row 0 clears the category; any other row maps back to shop kind pos - 1, so
                    // tapping row 3 sends the id of the third kind, index 2.
                    if (meishiList.get(pos).get("name").equals("不限")) {
                        foodkindid = "";
                    } else {
                        foodkindid = homePageClass.getShopkind().get(pos - 1).getShopkindid();
                    }
                    tv_meishi.setText(meishiList.get(pos).get("name"));
                } else if (menuIndex == 2) {
                    // Each sort label is mapped to the code sent as zhineng; "不限" clears it.
                    switch (zhinengList.get(pos).get("name").toString()) {
                        case "不限":
                            zhineng = "";
                            break;
                        case "评价最高":
                            zhineng = "2";
                            break;
                        case "离我最近":
                            zhineng = "3";
                            break;
                        case "均价低到高":
                            zhineng = "5";
                            break;
                        case "均价高到低":
                            zhineng = "6";
                            break;
                        case "销量由高到低":
                            zhineng = "7";
                            break;
                        case "销量由低到高":
                            zhineng = "8";
                            break;
                    }
                    tv_zhineng_sort.setText(zhinengList.get(pos).get("name"));
                }
                // Applies the change at once from page 1: clearing the last active filter goes
                // back to the unfiltered index, anything else runs the filter request.
                if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                    page = 1;
                    initData();
                } else {
                    page = 1;
                    initDataShaiXuan(juli, foodkindid, zhineng, last, price);
                }

            }
        });
    }

    /**
     * Builds the filter panel; its checkboxes set last and price straight away, but nothing is
     * requested until the confirm button is tapped.
     */
    private void initPopMenuShaiXuan() {
        initMenuData();
        View contentView = View.inflate(getActivity(), R.layout.popwin_supplier_list_shaixuan, null);
        popMenuShaiXuan = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popMenuShaiXuan.setOutsideTouchable(true);
        popMenuShaiXuan.setBackgroundDrawable(new BitmapDrawable());
        popMenuShaiXuan.setFocusable(true);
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

        // The checkboxes are locals captured by their listeners; each rebuild of this popup starts
        // them unchecked, while last and price keep their previous values.
        CheckBox checkBoxTangshi = (CheckBox) contentView.findViewById(R.id.bt_tangshi);
        CheckBox checkBoxWaiMai = (CheckBox) contentView.findViewById(R.id.bt_waimai);
        CheckBox checkBoxJiaGe1 = (CheckBox) contentView.findViewById(R.id.bt_jiage1);
        CheckBox checkBoxJiaGe2 = (CheckBox) contentView.findViewById(R.id.bt_jiage2);
        CheckBox checkBoxJiaGe3 = (CheckBox) contentView.findViewById(R.id.bt_jiage3);
        // Dine-in and takeout exclude each other. Checking dine-in sets last to "1", then unchecks
        // takeout; that listener fires with false but sees dine-in checked, so last stays "1".
        checkBoxTangshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    last = "1";
                    checkBoxWaiMai.setChecked(false);
                } else {
                    // When dine-in is unchecked with takeout also off, last becomes "0", not
                    // empty, so the all-empty test still counts it as an active filter.
                    if (checkBoxWaiMai.isChecked() == false) {
                        last = "0";
                    }
                }
            }
        });
        // Checking takeout sets last to "2" and unchecks dine-in, whose listener then keeps "2"
        // because takeout is checked; clearing both from this side empties last.
        checkBoxWaiMai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    last = "2";
                    checkBoxTangshi.setChecked(false);
                } else {
                    if (checkBoxTangshi.isChecked() == false) {
                        last = "";
                    }
                }
            }
        });

        // The three price boxes act as a single choice. Checking one sets its range and unchecks
        // the other two; their false callbacks see a box still checked and leave price alone, so
        // it is cleared only when all three are off.
        checkBoxJiaGe1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    price = "0-100";
                    checkBoxJiaGe2.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                } else {
                    if (checkBoxJiaGe2.isChecked() == false && checkBoxJiaGe3.isChecked() == false) {
                        price = "";
                    }
                }
            }
        });
        checkBoxJiaGe2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    price = "100-300";
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                } else {
                    if (checkBoxJiaGe1.isChecked() == false && checkBoxJiaGe3.isChecked() == false) {
                        price = "";
                    }
                }
            }
        });
        checkBoxJiaGe3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The range strings are sent as they are, in the price parameter.
                    price = "300-0";
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe2.setChecked(false);
                } else {
                    if (checkBoxJiaGe1.isChecked() == false && checkBoxJiaGe2.isChecked() == false) {
                        price = "";
                    }
                }
            }
        });

        // A tap on the area below the panel closes it without sending a request.
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popMenuShaiXuan.dismiss();
            }
        });
        // Confirm closes the panel and reloads from page 1 through whichever path the current
        // filters select.
        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuShaiXuan.dismiss();
                page = 1;
                if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                    initData();
                } else {
                    initDataShaiXuan(juli, foodkindid, zhineng, last, price);
                }
            }
        });
    }

    //初始化并开始轮播
    private void initBanners(final List<HomePageClass.ImagesBean> imagesBeen) {
        // Banner image paths from the server are made into full URLs by prefixing
        // Contants.URL_PRE.
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < imagesBeen.size(); i++) {
            list.add(Contants.URL_PRE + imagesBeen.get(i).getImage());
        }
        // With no server banners, a single bundled image is shown whose clicks do nothing.
        if (list.size() > 0) {
            bgaECoinManage.setImages(list)
                    .setImageLoader(new ImageLoaderUtils())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            Intent intent = new Intent();
                            // The cart is cleared on every banner tap, before the kind is checked,
                            // even for a kind that opens nothing.
                            ShopCarUtils.clearAll();//点击后清空购物车
                            if (list.size() > 0) {
                                // kindid picks the target: 0 opens banner_url in a web view, 1
                                // opens the shop detail with its shopid and type 0, 2 opens the
                                // goods detail with its goodsid and normal false.
                                if (imagesBeen.get(position).getKindid() == 0) {//链接
                                    AppPageDispatch.beginWebViewDefault(getContext(), imagesBeen.get(position).getBanner_url());
                                } else if (imagesBeen.get(position).getKindid() == 1) {//店铺
                                    intent.setClass(getActivity(), ShopDetailActivity.class);
                                    intent.putExtra("shopid", imagesBeen.get(position).getShopid());
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                } else if (imagesBeen.get(position).getKindid() == 2) {//商品
                                    intent.setClass(getActivity(), GoodsDetailActivity.class);
                                    intent.putExtra("goodsid", imagesBeen.get(position).getGoodsid());
                                    intent.putExtra("normal", false);
                                    startActivity(intent);
                                }
                            }
                        }
                    })
                    .start();
        } else {
            List<Integer> list1 = new ArrayList<>();
            list1.add(R.mipmap.lunbo1);
            bgaECoinManage.setImages(list1)
                    .setImageLoader(new ImageLoaderUtils())
                    .setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                        }
                    })
                    .start();
        }
    }

    @Override
    public void onRefresh() {
        // The reload is posted two seconds later through mHandler rather than run at once, and it
        // always reloads the unfiltered index, whatever filters are set.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the root view; ButterKnife binds to it here and the unbinder is
        // kept for onDestroyView.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases ButterKnife's view references once the view is destroyed.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // Set before the base class runs, so any network response that arrives after this point is
        // ignored by the handlers that check the flag.
        iSDestroy = true;
        super.onDestroy();
    }

}
