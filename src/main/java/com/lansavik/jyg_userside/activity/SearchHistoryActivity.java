/*
 * Shows a shop search result list for a keyword and a source page passed in the launching Intent,
 * and lets the user narrow it with distance, category and sort popups plus a separate filter
 * popup. Each search, pull-to-refresh, popup list pick or filter confirm reads the shared filter
 * fields (juli, foodkindid, zhineng, last, price) and the page counter. It then calls one of four
 * request builders chosen by isWhat: a first-page and an append variant for the 首页/分类 endpoint,
 * and the same pair for the 聚易购 endpoint. Responses are parsed with Gson into homeClassSearchBean
 * and pushed into SearchResultListAdapter, which is wrapped by LoadMoreWrapper, while the no-data
 * layout is toggled. initDatas needs the views found by findViewById, because it wires listeners
 * onto them and builds both popups from the lists that initMenuData fills.
 */
package com.lansavik.jyg_userside.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.SearchResultListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bean.ClassForHome;
import com.lansavik.jyg_userside.bean.HomePageClass;
import com.lansavik.jyg_userside.bean.JYGSearchClass;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.SearchResultHomeOrClass;
import com.lansavik.jyg_userside.loadmore.LoadMoreWrapper;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PopWindowUtil;
import com.lansavik.jyg_userside.view.SearchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家列表页加搜索功能
 */
public class SearchHistoryActivity extends BaseFragmentActivity implements SearchView.SearchViewListener, View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The message code that onRefresh posts to mHandler; only this value is handled, so it is what
     * turns a pull-to-refresh into a reload.
     */
    private static final int REFRESH_COMPLETE = 0X110;
    private Login login = MyApplication.getLogin();//Login类，读取登陆的信息
    /**
     * The 1-based page number sent as the "page" parameter of every search request. Fresh searches
     * reset it to 1, and the response handlers raise it after a page arrives, so the next
     * load-more asks for the following page.
     */
    private int page = 1;//供网络请求使用

    private SwipeRefreshLayout id_swipe_ly;
    private SearchView searchView;
    private RecyclerView rv_search_results;
    private LinearLayout ll_fujin;//附近布局
    private LinearLayout ll_meishi;//美食布局
    private LinearLayout ll_zhineng_sort;//智能排序布局
    private LinearLayout ll_shaixuan;//筛选布局
    private TextView tv_fujin;//附近
    private TextView tv_meishi;//美食
    private TextView tv_zhineng_sort;
    private TextView tv_shaixuan;//筛选
    private LinearLayout ll_nodata;//没有数据

    /**
     * Holds the most recently parsed search response. onLoadMore reads its shop count to decide
     * whether another page may exist, so it has to be replaced on every response, not only on
     * appends.
     */
    private SearchResultHomeOrClass homeClassSearchBean;//适配器的数据载体
    private SearchResultListAdapter mShopAdapter;//搜索结果列表的适配器
    private LoadMoreWrapper mLoadMoreWrapper; //加载更多类

    private PopupWindow popMenu;//弹出窗口，分类，距离，智能排序
    private PopupWindow popMenuShaiXuan;//弹出窗口，筛选

    private View v_list_line;
    private ListView popListView;
    private SimpleAdapter fujinAdapter;
    private SimpleAdapter meishiAdapter;
    private SimpleAdapter zhinengAdapter;
    private ArrayList<Map<String, String>> fujinList;
    private ArrayList<Map<String, String>> meishiList;
    /**
     * Runs in parallel with meishiList: entry i here holds the id for the category named at entry
     * i there. The category item click depends on the two lists staying the same length and order.
     */
    private ArrayList<Map<String, String>> meishiIDList;//获取美食的ID

    private ArrayList<Map<String, String>> zhinengList;

    /**
     * Tells the shared popMenu item listener which list the clicked position indexes into. It must
     * be set together with the adapter that onClick puts on popListView, or a click would read the
     * wrong list.
     */
    private int menuIndex = 0;//0为距离，1为美食，2为智能排序

    /**
     * The current filter values, where an empty string means "not set". The request builders
     * receive them as arguments, so changing a field only takes effect on the next request.
     */
    private String juli = "";
    private String foodkindid = "";
    private String zhineng = "";//智能排序

    /**
     * Dining-mode filter set by the two mutually exclusive checkboxes in the filter popup. Only
     * the 首页/分类 request sends it.
     */
    private String last = "";
    /**
     * Price range stored as "low-high" text, such as "100-300". The 聚易购 builders split it on "-"
     * into separate start and end parameters.
     */
    private String price = "";

    private String shopkindid = "";


    /**
     * Chooses which endpoint and parameter set is used, and where the category popup gets its
     * entries; only the three literal values compared in this class lead to a request.
     */
    private String isWhat = "";//来源页面：首页、分类或聚易购
    private String content = "";//搜索内容
    private ArrayList<HomePageClass.ShopkindBean> shopkindBean;//弹出框信息，用于分类，首页的
    private ArrayList<ClassForHome.SecondKindsBean> secondkindBean;//弹出框信息，用于分类页的二级分类
    private JYGSearchClass jygSearchClass;//聚易购分类的bean

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_search_history);
    }

    @Override
    protected void findViewById() {
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
        searchView = (SearchView) findViewById(R.id.search_layout);
        rv_search_results = (RecyclerView) findViewById(R.id.rv_search_results);
        ll_fujin = (LinearLayout) findViewById(R.id.ll_fujin);
        ll_meishi = (LinearLayout) findViewById(R.id.ll_meishi);
        ll_zhineng_sort = (LinearLayout) findViewById(R.id.ll_zhineng_sort);
        ll_shaixuan = (LinearLayout) findViewById(R.id.ll_shaixuan);
        tv_fujin = (TextView) findViewById(R.id.tv_fujin);
        tv_meishi = (TextView) findViewById(R.id.tv_meishi);
        tv_zhineng_sort = (TextView) findViewById(R.id.tv_zhineng_sort);
        tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        v_list_line = findViewById(R.id.v_list_line);
        ll_nodata = (LinearLayout) findViewById(R.id.ll_nodata);//加载没有网络等的布局

        ll_fujin.setOnClickListener(this);
        ll_meishi.setOnClickListener(this);
        ll_zhineng_sort.setOnClickListener(this);
        ll_shaixuan.setOnClickListener(this);

    }

    @Override
    protected void intActionBar() {
    }

    /**
     * Runs the delayed refresh posted by onRefresh. It resets paging to 1 and calls the first-page
     * builder for the current source, so the list is replaced rather than appended. When isWhat or
     * content is empty, nothing is requested, and the spinner keeps running until another request
     * finishes.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    page = 1;
                    if (!isWhat.equals("") && !content.equals("")) {
                        if (isWhat.equals("首页") || isWhat.equals("分类")) {
                            initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                        } else if (isWhat.equals("聚易购")) {
                            initDataShaiXuanJYG(content, juli, foodkindid, zhineng, price);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        // Waits 2000 ms before the reload runs. The spinner stays visible for that time, and the
        // request itself only starts when mHandler gets the message.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }


    @Override
    protected void initDatas() {
        searchView.setSearchViewListener(this);//为自定义搜索控件设置搜索接口回调监听
        // Both Intent extras must be present, because equals is called on them directly below. An
        // empty searchText means the input box is left as it is and no initial request is sent.
        isWhat = this.getIntent().getStringExtra("isWhat");
        content = this.getIntent().getStringExtra("searchText");
        if (!content.equals("")) {
            if (searchView != null) {
                searchView.etInput.setText(content);
            }
        }

        // Sends the first page straight away when both the source and the keyword are known; the
        // filter fields are still empty at this point.
        if (!isWhat.equals("") && !content.equals("")) {
            if (isWhat.equals("首页") || isWhat.equals("分类")) {
                initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
            } else if (isWhat.equals("聚易购")) {
                initDataShaiXuanJYG(content, juli, foodkindid, zhineng, price);
            }
        }


        // initPopMenu runs first and fills the menu lists through initMenuData.
        // initPopMenuShaiXuan then finds meishiList already set and skips a second fill, which for
        // 聚易购 avoids a second category request.
        initPopMenu();//初始化弹出框
        initPopMenuShaiXuan();

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(LinearLayoutManager.VERTICAL);//设置加载更多类，垂直排列
        rv_search_results.setLayoutManager(manager1);
        mShopAdapter = new SearchResultListAdapter(this);
        // The wrapper adds the load-more footer around the shop adapter. For that reason, refresh
        // calls go through mLoadMoreWrapper.notifyDataSetChanged and not through the inner
        // adapter.
        mLoadMoreWrapper = new LoadMoreWrapper(this, mShopAdapter);
        mLoadMoreWrapper.setOnLoadListener(new LoadMoreWrapper.OnLoadListener() {
            @Override
            public void onRetry() {
                // Retry repeats the first-page request for 首页/分类, and the append request for 聚易购.
                // Any other source falls back to the 首页/分类 first-page request.
                if (!isWhat.equals("") && !content.equals("")) {
                    if (isWhat.equals("首页") || isWhat.equals("分类")) {
                        initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                    } else if (isWhat.equals("聚易购")) {
                        initDataShaiXuanJYGMore(content, juli, foodkindid, zhineng, price);
                    }
                } else {
                    initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                }
            }

            @Override
            public void onLoadMore() {//上拉加载
                // A page of 10 or more shops means the server may have more. For example, a last
                // response with 7 shops skips the request and marks loading as complete. With no
                // response yet, homeClassSearchBean is null and the footer is also marked
                // complete.
                if (homeClassSearchBean != null && homeClassSearchBean.getShops().size() >= 10) {//说明还有更多数据
                    if (!isWhat.equals("") && !content.equals("")) {
                        if (isWhat.equals("首页") || isWhat.equals("分类")) {
                            initDataShaiXuanShouyeMore(content, juli, foodkindid, zhineng, last, price);
                        } else if (isWhat.equals("聚易购")) {
                            initDataShaiXuanJYGMore(content, juli, foodkindid, zhineng, price);
                        }
                    } else {
                        initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                    }
                } else {
                    mLoadMoreWrapper.showLoadComplete();
                }
            }
        });
        rv_search_results.setAdapter(mLoadMoreWrapper);
        // Starts with the footer in its finished state, so no load-more fires before the first
        // page arrives.
        mLoadMoreWrapper.showLoadComplete();//初始为加载完成状态

        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Shows the refresh spinner only when the initial request above was actually sent. Each
        // response and error handler turns it off again.
        id_swipe_ly.setRefreshing(!isWhat.equals("") && !content.equals(""));

    }

    @Override
    protected void main() {

    }

    //*************************************************搜索部分方法重写
    @Override
    public void onSearch(String text) {
        // Stores the new keyword in the shared field so that later refreshes, filter picks and
        // load-more calls search for it. It also resets paging so the result replaces the old
        // list.
        content = text;
        page = 1;
        // Adds the keyword to the search view's history only once; repeated searches for the same
        // text are not stored again.
        if (!searchView.hasData(text)) {
            searchView.insertData(text);
        }
        // When the source is unknown or the keyword is empty, the search still goes out through
        // the 首页/分类 builder.
        if (!isWhat.equals("") && !content.equals("")) {
            if (isWhat.equals("首页") || isWhat.equals("分类")) {
                initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
            } else if (isWhat.equals("聚易购")) {
                initDataShaiXuanJYG(content, juli, foodkindid, zhineng, price);
            }
        } else {
            initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
        }
    }


    /**
     * 上面栏目的按钮监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Each top tab closes whatever popup is open, highlights its own label, and reuses the
        // single popMenu. Its list is switched to that tab's adapter, and menuIndex records which
        // list is showing. The filter tab opens the separate popMenuShaiXuan instead.
        switch (v.getId()) {
            case R.id.ll_fujin:
                popMenu.dismiss();
                popMenuShaiXuan.dismiss();
                tv_fujin.setTextColor(getResources().getColor(R.color.titleBackground));
                // The distance and sort adapters are built in initPopMenu, while the category
                // adapter depends on the source and on async loading.
                popListView.setAdapter(fujinAdapter);//切换数据源
                PopWindowUtil.showFilterWindow(this, popMenu, v_list_line, 0, 2);
                menuIndex = 0;
                break;

            case R.id.ll_meishi:
                // meishiList is created in initMenuData for every source, so this check passes
                // once the popups are built. The category adapter itself may still be unset when
                // no entries were loaded.
                if (meishiList != null) {
                    popMenu.dismiss();
                    popMenuShaiXuan.dismiss();
                    tv_meishi.setTextColor(getResources().getColor(R.color.titleBackground));
                    popListView.setAdapter(meishiAdapter);//切换数据源
                    PopWindowUtil.showFilterWindow(this, popMenu, v_list_line, 0, 2);
                    menuIndex = 1;
                } else {
                    Toast.makeText(this, "没有获取到分类", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_zhineng_sort:

                popMenu.dismiss();
                popMenuShaiXuan.dismiss();
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(zhinengAdapter);//切换数据源
                PopWindowUtil.showFilterWindow(this, popMenu, v_list_line, 0, 2);
                menuIndex = 2;
                break;
            case R.id.ll_shaixuan:
                // Only popMenu is dismissed here, because popMenuShaiXuan is the window about to
                // be shown.
                popMenu.dismiss();
                PopWindowUtil.showFilterWindow(this, popMenuShaiXuan, v_list_line, 0, 2);
                break;
        }
    }

    //************************************************弹出框部分方法

    /**
     * 初始化弹出框的数据
     */
    private void initMenuData() {
        // Builds the row data for the three list popups. Each row is a map with a "name" key,
        // which the SimpleAdapters bind to the row's text view. Category rows depend on isWhat:
        // they come from the Intent's "fenleiList" extra for 首页 and 分类, and from a network request
        // for 聚易购.
        meishiList = new ArrayList<>();//初始化分类列表
        meishiIDList = new ArrayList<>();

        if (isWhat.equals("首页")) {//来自首页筛选
            // The 首页 list has no "不限" row, so a click at position i maps straight to the id at
            // meishiIDList index i.
            shopkindBean = (ArrayList<HomePageClass.ShopkindBean>) this.getIntent().getSerializableExtra("fenleiList");

            if (shopkindBean != null) {
                for (int i = 0, len = shopkindBean.size(); i < len; i++) {
                    Map<String, String> meishiMap = new HashMap<String, String>();
                    meishiMap.put("name", shopkindBean.get(i).getKindname());
                    meishiList.add(meishiMap);

                    Map<String, String> meishiIDMap = new HashMap<String, String>();
                    meishiIDMap.put("id", shopkindBean.get(i).getShopkindid());
                    meishiIDList.add(meishiIDMap);
                }
                // The adapter is only created when the extra exists; with no extra, meishiAdapter
                // stays null.
                meishiAdapter = new SimpleAdapter(SearchHistoryActivity.this, meishiList, R.layout.item_listview_popwin,
                        new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
            }
        } else if (isWhat.equals("聚易购")) {//来自聚易购筛选
            initJYGMeiShiListDatas();
        } else if (isWhat.equals("分类")) {//来自自身的分类筛选
            secondkindBean = (ArrayList<ClassForHome.SecondKindsBean>) this.getIntent().getSerializableExtra("fenleiList");

            if (secondkindBean != null) {
                Log.i("======分类", secondkindBean.size() + "");

                // Puts "不限" first so the user can clear the category. Its matching blank id keeps
                // both lists in step, so that position 3 in the popup, for example, is the id of
                // the third second-level kind.
                Map<String, String> meishiMap = new HashMap<String, String>();
                meishiMap.put("name", "不限");
                meishiList.add(meishiMap);

                // 与"不限"项对应的空id，保持id列表与名称列表下标一致
                Map<String, String> emptyIDMap = new HashMap<String, String>();
                emptyIDMap.put("id", "");
                meishiIDList.add(emptyIDMap);

                for (int i = 0, len = secondkindBean.size(); i < len; i++) {
                    Map<String, String> meishiMap1 = new HashMap<String, String>();
                    meishiMap1.put("name", secondkindBean.get(i).getKindname());
                    meishiList.add(meishiMap1);

                    Map<String, String> meishiIDMap = new HashMap<String, String>();
                    meishiIDMap.put("id", secondkindBean.get(i).getShopkindid());
                    meishiIDList.add(meishiIDMap);
                }

                meishiAdapter = new SimpleAdapter(SearchHistoryActivity.this, meishiList, R.layout.item_listview_popwin,
                        new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
            }

        }

        // The distance labels are fixed. The item click listener maps each one by text to the juli
        // value it sends, for example "1000m" gives juli "1".
        fujinList = new ArrayList<>();
        String[] menuStr1 = {"不限", "500m", "1000m", "2000m", "5000m"};
        for (int i = 0, len = menuStr1.length; i < len; i++) {
            Map<String, String> fujinMap = new HashMap<String, String>();
            fujinMap.put("name", menuStr1[i]);
            fujinList.add(fujinMap);
        }
        zhinengList = new ArrayList<>();
        String[] menuStr3 = {"不限", "评价最高", "离我最近", "均价低到高", "均价高到低", "销量由高到低", "销量由低到高"};

        for (int i = 0, len = menuStr3.length; i < len; i++) {
            Map<String, String> zhinengMap = new HashMap<String, String>();
            zhinengMap.put("name", menuStr3[i]);
            zhinengList.add(zhinengMap);
        }
    }

    /**
     * 选择筛选布局弹出的弹出框
     */
    private void initPopMenuShaiXuan() {
        // Only fills the menu data when initPopMenu has not already done so. This keeps the
        // parallel category lists from getting duplicate entries.
        if (meishiList == null) {
            initMenuData();
        }
        View contentView = View.inflate(this, R.layout.popwin_supplier_list_shaixuan, null);
        popMenuShaiXuan = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // A non-null background together with outside-touchable and focusable lets taps outside
        // the window dismiss it, which in turn fires the dismiss listener below.
        popMenuShaiXuan.setOutsideTouchable(true);
        popMenuShaiXuan.setBackgroundDrawable(new BitmapDrawable());
        popMenuShaiXuan.setFocusable(true);
        popMenuShaiXuan.setAnimationStyle(R.style.popwin_anim_style);
        popMenuShaiXuan.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns all four tab labels to the normal text colour, because whichever tab
                // opened the popup had set itself to titleBackground.
                tv_fujin.setTextColor(getResources().getColor(R.color.text_black));
                tv_meishi.setTextColor(getResources().getColor(R.color.text_black));
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.text_black));
                tv_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
            }
        });

        // The 聚易购 request builders never send the last parameter, and this section is hidden for
        // that source.
        if (isWhat.equals("聚易购")) {
            LinearLayout ll_leibie = (LinearLayout) contentView.findViewById(R.id.ll_leibie);
            ll_leibie.setVisibility(View.GONE);
        }
        final CheckBox checkBoxTangshi = (CheckBox) contentView.findViewById(R.id.bt_tangshi);//按钮
        final CheckBox checkBoxWaiMai = (CheckBox) contentView.findViewById(R.id.bt_waimai);
        final CheckBox checkBoxJiaGe1 = (CheckBox) contentView.findViewById(R.id.bt_jiage1);
        final CheckBox checkBoxJiaGe2 = (CheckBox) contentView.findViewById(R.id.bt_jiage2);
        final CheckBox checkBoxJiaGe3 = (CheckBox) contentView.findViewById(R.id.bt_jiage3);

        // The two dining-mode boxes act like radio buttons that can also both be cleared. Checking
        // one unchecks the other, and that fires the other's listener with false. Because the
        // reset only runs when neither box is checked, that second callback leaves the new value
        // in place.
        checkBoxTangshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    last = "1";//1堂食，2外卖
                    checkBoxWaiMai.setChecked(false);
                } else {
                    if (!checkBoxWaiMai.isChecked()) {
                        last = "0";//取消选择
                    }
                }
            }
        });
        checkBoxWaiMai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    last = "2";//1堂食，2外卖
                    checkBoxTangshi.setChecked(false);
                } else {
                    if (!checkBoxTangshi.isChecked()) {
                        last = "";//取消选择
                    }
                }
            }
        });


        // The three price boxes behave the same way. Checking one sets price to its range and
        // unchecks the other two, and unchecking only clears price when no box is left checked.
        // Example: checking box 2 while box 1 is on gives price "100-300", and box 1's false
        // callback sees box 2 checked and keeps it.
        checkBoxJiaGe1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    price = "0-100";
                    checkBoxJiaGe2.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                } else {
                    if (!checkBoxJiaGe2.isChecked() && !checkBoxJiaGe3.isChecked()) {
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
                    if (!checkBoxJiaGe1.isChecked() && !checkBoxJiaGe3.isChecked()) {
                        price = "";
                    }
                }
            }
        });
        checkBoxJiaGe3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    price = "300-0";
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe2.setChecked(false);
                } else {
                    if (!checkBoxJiaGe1.isChecked() && !checkBoxJiaGe2.isChecked()) {
                        price = "";
                    }
                }
            }
        });

        // Tapping the area below the filter content closes the popup without running a search; the
        // checkbox values stay set for the next request.
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuShaiXuan.dismiss();
            }
        });
        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm restarts from page 1 using all current filter fields, including the
                // checkbox values gathered while the popup was open.
                popMenuShaiXuan.dismiss();
                page = 1;
                if (!isWhat.equals("") && !content.equals("")) {
                    if (isWhat.equals("首页") || isWhat.equals("分类")) {
                        initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                    } else if (isWhat.equals("聚易购")) {
                        initDataShaiXuanJYG(content, juli, foodkindid, zhineng, price);
                    }
                } else {
                    initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                }
            }
        });
    }

    /**
     * 顶部选择栏（智能排序）等弹出的弹出框
     */
    private void initPopMenu() {
        // Called here on every build, so initPopMenuShaiXuan's own check sees meishiList set and
        // skips a second fill.
        initMenuData();
        View contentView = View.inflate(this, R.layout.popwin_supplier_list, null);
        popMenu = new PopupWindow(contentView,
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);
        popMenu.setAnimationStyle(R.style.popwin_anim_style);
        popMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                tv_fujin.setTextColor(getResources().getColor(R.color.text_black));
                tv_meishi.setTextColor(getResources().getColor(R.color.text_black));
                tv_zhineng_sort.setTextColor(getResources().getColor(R.color.text_black));
                tv_shaixuan.setTextColor(getResources().getColor(R.color.text_black));
            }
        });

        // This one ListView serves the distance, category and sort menus; onClick swaps its
        // adapter, and menuIndex says how to read a click.
        popListView = (ListView) contentView.findViewById(R.id.popwin_supplier_list_lv);
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
            }
        });


        fujinAdapter = new SimpleAdapter(SearchHistoryActivity.this, fujinList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        zhinengAdapter = new SimpleAdapter(SearchHistoryActivity.this, zhinengList, R.layout.item_listview_popwin,
                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
        // A row click turns the chosen label into a request value, writes it to the matching
        // filter field, shows the label on the tab, then reloads from page 1. Matching is done by
        // label text, so a label changed in initMenuData must also be changed in these switch
        // statements.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popMenu.dismiss();
                if (menuIndex == 0) {
                    int i = -1;
                    // The first switch turns the label into an index, and the second turns that
                    // index into the juli value. Example: "2000m" gives index 3 and then juli "2".
                    // "不限" gives an empty juli.
                    switch (fujinList.get(pos).get("name").toString()) {
                        case "不限":
                            i = 0;
                            break;
                        case "500m":
                            i = 1;
                            break;
                        case "1000m":
                            i = 2;
                            break;
                        case "2000m":
                            i = 3;
                            break;
                        case "5000m":
                            i = 4;
                            break;
                    }
                    switch (i) {
                        case 0:
                            juli = "";
                            break;
                        case 1:
                            juli = "0.5";
                            break;
                        case 2:
                            juli = "1";
                            break;
                        case 3:
                            juli = "2";
                            break;
                        case 4:
                            juli = "5";
                            break;
                    }
                    tv_fujin.setText(fujinList.get(pos).get("name"));
                } else if (menuIndex == 1) {

                    // A "不限" row clears the category; any other row takes the id at the same
                    // position from the parallel id list.
                    if (meishiList.get(pos).get("name").equals("不限")) {
                        foodkindid = "";
                    } else {
                        foodkindid = meishiIDList.get(pos).get("id");
                    }
                    tv_meishi.setText(meishiList.get(pos).get("name"));
                } else if (menuIndex == 2) {
                    int i = -1;
                    // Maps sort labels to the codes sent as zhineng (首页/分类) or sort (聚易购).
                    // Example: "离我最近" is index 2, so zhineng becomes "3". "不限" sends an empty
                    // value.
                    switch (zhinengList.get(pos).get("name").toString()) {
                        case "不限":
                            i = 0;
                            break;
                        case "评价最高":
                            i = 1;
                            break;
                        case "离我最近":
                            i = 2;
                            break;
                        case "均价低到高":
                            i = 3;
                            break;
                        case "均价高到低":
                            i = 4;
                            break;
                        case "销量由高到低":
                            i = 5;
                            break;
                        case "销量由低到高":
                            i = 6;
                            break;
                    }
                    switch (i) {
                        case 0:
                            zhineng = "";
                            break;
                        case 1:
                            zhineng = "2";
                            break;
                        case 2:
                            zhineng = "3";
                            break;
                        case 3:
                            zhineng = "5";
                            break;
                        case 4:
                            zhineng = "6";
                            break;
                        case 5:
                            zhineng = "7";
                            break;
                        case 6:
                            zhineng = "8";
                            break;
                    }
                    tv_zhineng_sort.setText(zhinengList.get(pos).get("name"));
                }


                if (isWhat.equals("首页") || isWhat.equals("分类")) {
                    page = 1;
                    // When every filter is empty, the request is sent with distance "5", but the
                    // juli field itself stays empty. A later pick of another filter therefore
                    // sends no distance unless one is chosen.
                    if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                        initDataShaiXuanShouye(content, "5", foodkindid, zhineng, last, price);//筛选条件全为空时距离置为5km
                    } else {
                        initDataShaiXuanShouye(content, juli, foodkindid, zhineng, last, price);
                    }
                } else if (isWhat.equals("聚易购")) {
                    page = 1;
                    if (juli.equals("") && foodkindid.equals("") && zhineng.equals("") && last.equals("") && price.equals("")) {
                        initDataShaiXuanJYG(content, "5", foodkindid, zhineng, price);//筛选条件全为空时距离置为5km
                    } else {
                        initDataShaiXuanJYG(content, juli, foodkindid, zhineng, price);
                    }
                }

            }
        });

    }
    //******************************************************************网络请求部分

    /**
     * 聚易购分类加载
     */
    private void initJYGMeiShiListDatas() {

        // Loads the 聚易购 category rows asynchronously and appends them to the lists created in
        // initMenuData. meishiAdapter is only created once a status 1 response arrives, so the
        // category tab has no adapter before that.
        HttpsUtils utils = new HttpsUtils(Contants.SEARCH_FENLEI) {

            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SearchHistoryActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                jygSearchClass = gson.fromJson(response, JYGSearchClass.class);
                // Status 1 fills the lists. Status 5 shows the token failure message and opens
                // LoginActivity. Any other status is ignored, and so is a body that Gson parses as
                // null.
                if (jygSearchClass != null) {
                    if (jygSearchClass.getStatus() == 1) {
                        // Names and ids are added together at the same index, which keeps
                        // meishiList and meishiIDList in step for the item click lookup.
                        for (int i = 0, len = jygSearchClass.getMsg().size(); i < len; i++) {
                            Map<String, String> meishiMap = new HashMap<>();
                            meishiMap.put("name", jygSearchClass.getMsg().get(i).getName());
                            Map<String, String> meishiIDMap = new HashMap<>();
                            meishiIDMap.put("id", jygSearchClass.getMsg().get(i).getId());
                            meishiList.add(meishiMap);
                            meishiIDList.add(meishiIDMap);
                        }
                        meishiAdapter = new SimpleAdapter(SearchHistoryActivity.this, meishiList, R.layout.item_listview_popwin,
                                new String[]{"name"}, new int[]{R.id.listview_popwind_tv});
                    } else if (jygSearchClass.getStatus() == 5) {
                        Toast.makeText(SearchHistoryActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        intentActivity(SearchHistoryActivity.this, LoginActivity.class, null);
                    }
                }
            }
        };
        utils.clicent();
    }

    /**
     * 首页及分类的筛选搜索数据
     */
    private void initDataShaiXuanShouye(final String content, String juli, String secondid, String zhineng,
                                        String last, String price) {
        // Requests one page for the 首页/分类 source and replaces the list shown. Status "0" and "2"
        // show the no-data layout. Status "1" with shops shows them, and with no shops shows
        // no-data. Whatever the status, a response that parses as JSON stops the spinner; a body
        // that is not JSON, or has no status key, shows a load failure toast.
        HttpsUtils utils = new HttpsUtils(Contants.SEARCH_SHAIXUAN_SHOU_SECOND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                Toast.makeText(SearchHistoryActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Only the status field is read with org.json first, so that error and empty
                    // responses are handled before the full Gson parse is tried.
                    String status = new JSONObject(response).getString("status");
                    if (status.equals("0")) {
                        Log.i("=====", "参数错误");
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_search_results.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_search_results.setVisibility(View.GONE);
                    } else if (status.equals("1")) {
                        Log.i("======", response);

                        Gson gson1 = new Gson();
                        homeClassSearchBean = gson1.fromJson(response, SearchResultHomeOrClass.class);
                        if (homeClassSearchBean.getShops() != null && homeClassSearchBean.getShops().size() != 0) {
                            ll_nodata.setVisibility(View.GONE);
                            rv_search_results.setVisibility(View.VISIBLE);
                            mShopAdapter.setData(homeClassSearchBean.getShops());
                            mLoadMoreWrapper.notifyDataSetChanged();//用于更新界面数据和显示
                            // The page counter only moves on when the page is exactly full (10
                            // shops). For a shorter page, page stays put, and onLoadMore also
                            // stops because the count is under 10.
                            if (homeClassSearchBean.getShops() != null && homeClassSearchBean.getShops().size() == 10) {
                                page++;
                            }
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            rv_search_results.setVisibility(View.GONE);
                        }
                    }
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据

                } catch (JSONException e) {
                    e.printStackTrace();
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                    Toast.makeText(SearchHistoryActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        };
        // With a location available, getLaLo is taken as "lng,lat": for "a,b", lng1 is "a" and
        // lat1 is "b". Otherwise a fixed fallback city and coordinates are sent.
        if (MyApplication.isSuccess) {
            utils.addParam("city", MyApplication.city);
            String laLo = MyApplication.getLaLo();
            String[] str = laLo.split(",");
            utils.addParam("lng1", str[0]);
            utils.addParam("lat1", str[1]);
        } else {
            utils.addParam("city", "石家庄市");
            utils.addParam("lng1", "114.52");
            utils.addParam("lat1", "38.02");
        }

        utils.addParam("content", content);
        utils.addParam("juli", juli);
        utils.addParam("foodkindid", secondid);
        utils.addParam("zhineng", zhineng);
        utils.addParam("last", last);
        utils.addParam("price", price);
        // The page parameter is read from the field when the request is built, not when the
        // response arrives.
        utils.addParam("page", "" + page);
        utils.clicent();
    }

    /**
     * 首页分页数据
     *
     * @param secondid
     * @param zhineng
     * @param last
     * @param price
     */
    private void initDataShaiXuanShouyeMore(String content, String juli, String secondid, String zhineng, String last,
                                            String price) {
        // Loads the next 首页/分类 page for load-more. On page 1 the rows replace the list, and on any
        // later page they are appended. After each non-empty page the counter goes up by one,
        // whatever the page size. A network error switches the footer to its error state, so
        // onRetry can run.
        HttpsUtils utils = new HttpsUtils(Contants.SEARCH_SHAIXUAN_SHOU_SECOND) {
            @Override
            public void onError(Call call, Exception e, int id) {
                mLoadMoreWrapper.showLoadError();//加载错误，重新加载
                id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                Toast.makeText(SearchHistoryActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    String status = new JSONObject(response).getString("status");
                    if (status.equals("0")) {
                        Log.i("=====", "参数错误");
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_search_results.setVisibility(View.GONE);
                    } else if (status.equals("2")) {
                        ll_nodata.setVisibility(View.VISIBLE);
                        rv_search_results.setVisibility(View.GONE);
                    } else if (status.equals("1")) {
                        Log.i("======", response);

                        Gson gson1 = new Gson();
                        homeClassSearchBean = gson1.fromJson(response, SearchResultHomeOrClass.class);
                        if (homeClassSearchBean.getShops() != null && homeClassSearchBean.getShops().size() != 0) {
                            // page is 1 only when no earlier response raised it, so the first page
                            // from this path replaces the list instead of adding to it.
                            if (page == 1) {
                                mShopAdapter.setData(homeClassSearchBean.getShops());
                            } else {
                                mShopAdapter.addData(homeClassSearchBean.getShops());
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();//用于更新界面数据和显示
                            page++;//页面可加
                            mLoadMoreWrapper.showLoadComplete();//用于显示底部是否加载完成
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            rv_search_results.setVisibility(View.GONE);
                        }
                    }
                    // Marks the footer complete for every parsed status, so a failed or empty page
                    // does not leave it spinning.
                    mLoadMoreWrapper.showLoadComplete();
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (MyApplication.isSuccess) {
            utils.addParam("city", MyApplication.city);
            String laLo = MyApplication.getLaLo();
            String[] str = laLo.split(",");
            utils.addParam("lng1", str[0]);
            utils.addParam("lat1", str[1]);
        } else {
            utils.addParam("city", "石家庄市");
            utils.addParam("lng1", "114.52");
            utils.addParam("lat1", "38.02");
        }

        utils.addParam("content", content);
        utils.addParam("juli", juli);
        utils.addParam("foodkindid", secondid);
        utils.addParam("zhineng", zhineng);
        utils.addParam("last", last);
        utils.addParam("price", price);
        utils.addParam("page", "" + page);
        utils.clicent();
    }

    /**
     * 聚易购分类数据
     *
     * @param content  关键词
     * @param juli     距离
     * @param secondid 二级分类
     * @param zhineng  智能排序等
     * @param price    价格区间
     */
    private void initDataShaiXuanJYG(String content, String juli, String secondid, String zhineng, String price) {
        // Requests one page from the 聚易购 endpoint and replaces the shown list. Unlike the 首页/分类
        // variant, page goes up after any non-empty response, not only after a full page. Status
        // "2" shows the no-data layout but does not hide the list.
        HttpsUtils utils = new HttpsUtils(Contants.SEARCH_SHAIXUAN_JYG) {
            @Override
            public void onError(Call call, Exception e, int id) {
                id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                Toast.makeText(SearchHistoryActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    String status = new JSONObject(response).getString("status");
                    if (status.equals("0")) {
                        Log.i("=====", "参数错误");

                    } else if (status.equals("2")) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else if (status.equals("1")) {
                        Log.i("======", response);
                        Gson gson1 = new Gson();
                        homeClassSearchBean = gson1.fromJson(response, SearchResultHomeOrClass.class);
                        if (homeClassSearchBean.getShops() != null && homeClassSearchBean.getShops().size() != 0) {
                            ll_nodata.setVisibility(View.GONE);
                            rv_search_results.setVisibility(View.VISIBLE);
                            mShopAdapter.setData(homeClassSearchBean.getShops());
                            mLoadMoreWrapper.notifyDataSetChanged();//用于更新界面数据和显示
                            page++;//页面可加
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            rv_search_results.setVisibility(View.GONE);
                        }
                    }
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                } catch (JSONException e) {
                    e.printStackTrace();
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                    Toast.makeText(SearchHistoryActivity.this, "数据加载失败，请稍后重试", Toast.LENGTH_LONG).show();
                }
            }
        };

        // The 聚易购 endpoint takes province, city, county and the combined "lng,lat" string as coor.
        // Without a location, all four are sent empty.
        if (MyApplication.isSuccess) {
            utils.addParam("province", MyApplication.province);
            utils.addParam("city", MyApplication.city);
            utils.addParam("county", MyApplication.county);
            utils.addParam("coor", MyApplication.getLaLo());
        } else {
            utils.addParam("province", "");
            utils.addParam("city", "");
            utils.addParam("county", "");
            utils.addParam("coor", "");
        }
        utils.addParam("search", content);
        utils.addParam("nearby", juli);//距离
        utils.addParam("kindid", secondid);
        utils.addParam("sort", zhineng);

        // Splits the stored range into bounds: "100-300" gives start "100" and end "100"... no,
        // end "300". "300-0" gives start "300" and end "0". No price filter sends both bounds
        // empty.
        if (!price.equals("")) {
            String[] str = price.split("-");
            utils.addParam("start", str[0]);
            utils.addParam("end", str[1]);
        } else {
            utils.addParam("start", "");
            utils.addParam("end", "");
        }
        // As with the other builders, the current page field decides which page the 聚易购 endpoint
        // returns.
        utils.addParam("page", "" + page);
        utils.clicent();
    }


    /**
     * The append variant for the 聚易购 source, used by load-more and retry. It builds exactly the
     * same parameters as initDataShaiXuanJYG, but merges the result into the list instead of
     * replacing it.
     */
    private void initDataShaiXuanJYGMore(String content, String juli, String secondid, String zhineng, String price) {
        HttpsUtils utils = new HttpsUtils(Contants.SEARCH_SHAIXUAN_JYG) {
            @Override
            public void onError(Call call, Exception e, int id) {
                id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                Toast.makeText(SearchHistoryActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    String status = new JSONObject(response).getString("status");
                    if (status.equals("0")) {
                        Log.i("=====", "参数错误");
                    } else if (status.equals("2")) {
                        ll_nodata.setVisibility(View.VISIBLE);
                    } else if (status.equals("1")) {
                        Log.i("======", response);

                        Gson gson1 = new Gson();
                        homeClassSearchBean = gson1.fromJson(response, SearchResultHomeOrClass.class);
                        if (homeClassSearchBean.getShops() != null && homeClassSearchBean.getShops().size() != 0) {
                            // Page 1 replaces the list, and any later page is appended below the
                            // rows already shown. After each non-empty page the counter goes up
                            // for the next call.
                            if (page == 1) {
                                mShopAdapter.setData(homeClassSearchBean.getShops());
                            } else {
                                mShopAdapter.addData(homeClassSearchBean.getShops());
                            }
                            mLoadMoreWrapper.notifyDataSetChanged();//用于更新界面数据和显示
                            page++;//页面可加
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            rv_search_results.setVisibility(View.GONE);
                        }
                    }
                    id_swipe_ly.setRefreshing(false);//停止刷新加载数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if (MyApplication.isSuccess) {
            utils.addParam("province", MyApplication.province);
            utils.addParam("city", MyApplication.city);
            utils.addParam("county", MyApplication.county);
            utils.addParam("coor", MyApplication.getLaLo());
        } else {
            utils.addParam("province", "");
            utils.addParam("city", "");
            utils.addParam("county", "");
            utils.addParam("coor", "");
        }
        utils.addParam("search", content);
        utils.addParam("nearby", juli);//距离
        utils.addParam("kindid", secondid);
        utils.addParam("sort", zhineng);

        if (!price.equals("")) {
            String[] str = price.split("-");
            utils.addParam("start", str[0]);
            utils.addParam("end", str[1]);
        } else {
            utils.addParam("start", "");
            utils.addParam("end", "");
        }
        utils.addParam("page", "" + page);
        utils.clicent();
    }
}
