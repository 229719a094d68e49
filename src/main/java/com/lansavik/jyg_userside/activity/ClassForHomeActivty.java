/*
 * Shows one shop category's list in a RecyclerView loaded from the server, and lets the user
 * narrow it through four header tabs that open pop-up menus. The distance, sub-category and sort
 * tabs share one PopupWindow and ListView whose adapter is swapped on each tap, with menuIndex
 * recording which list is showing so an item click knows how to read its position. The fourth tab
 * opens a separate pop-up of check boxes for service type and price. Each choice is kept in the
 * fields juli, foodkindid, zhineng, last and price; after a choice, initData runs when all five
 * are empty and initDataShaiXuan runs otherwise. The first initData response also supplies the
 * sub-categories used by the second tab and by the search button.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.ClassForHomeListAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.ClassForHome;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PopWindowUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassForHomeActivty extends BaseFragmentActivity implements View.OnClickListener {

    private CommTitleBar titleBar;
    private RecyclerView rv_shop_list;

    private LinearLayout ll_fujin;
    private LinearLayout ll_meishi;
    private LinearLayout ll_zhineng_sort;
    private LinearLayout ll_shaixuan;
    private TextView tv_fujin,tv_meishi,tv_zhineng_sort,tv_shaixuan;

    private View v_list_line;
    //item的下拉框
    private PopupWindow popMenu;
    /**
     * Second pop-up holding the check boxes; it is shown only from the fourth tab and never swaps
     * adapters.
     */
    private PopupWindow popMenuShaiXuan;

    /**
     * The single list inside popMenu; onClick replaces its adapter with fujinAdapter,
     * meishiAdapter or zhinengAdapter before showing the pop-up.
     */
    private ListView popListView;
    //下拉列表的适配器
    private SimpleAdapter fujinAdapter,meishiAdapter,zhinengAdapter;

    /**
     * Each row is a map with one "name" key, which SimpleAdapter binds to listview_popwind_tv and
     * onItemClick reads back to decide the filter value.
     */
    private ArrayList<Map<String, String>> fujinList;
    private  ArrayList<Map<String, String>> zhinengList;
    /**
     * Stays null until initData gets a status 1 response, so onClick uses it to tell whether the
     * sub-category tab can open yet.
     */
    private  ArrayList<Map<String, String>> meishiList;

    /**
     * 0 is distance, 1 is sub-category and 2 is sort; onClick sets it when opening popMenu, and
     * onItemClick branches on it.
     */
    private int menuIndex = 0;//记录当前显示的是哪个下拉菜单

    /**
     * Holds the last parsed initData response; the search button and sub-category selection both
     * read its getSecondKinds list.
     */
    private ClassForHome classForHome;

    private ClassForHomeListAdapter mClassForHomeAdapter;

    /**
     * An empty string means "no filter" for each of these five; only when all five are empty does
     * a selection fall back to the unfiltered request.
     */
    private String juli="";
    private String foodkindid="";
    private String zhineng="";
    private String last="";
    private String price="";

    /**
     * Taken from the launching intent and sent as "shopkindid" with both kinds of request.
     */
    private String shopkindid="";

    /**
     * Sent as "page" with every request; only the confirm button in the check-box pop-up resets it
     * to 1.
     */
    private int page=1;//当前页码

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_class_for_home);
    }

    @Override
    protected void findViewById() {
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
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

    }

    @Override
    protected void intActionBar() {
        // The "name" extra labels both the title bar and the sub-category tab until a sub-category
        // is picked; shopkindid must be read here before initDatas tests it.
        String name = getIntent().getStringExtra("name");
        shopkindid = getIntent().getStringExtra("shopkindid");
        tv_meishi.setText(name);
        titleBar.setTitle(name);
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRight1View(R.mipmap.nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassForHomeActivty.this, SearchActivity.class);
                intent.putExtra("isWhat","分类");
                // The search screen opens only after an initData response has arrived with at
                // least one sub-category; before that the tap does nothing.
                if(classForHome!=null&&classForHome.getSecondKinds().size()!=0){
                     intent.putExtra("fenleiList",(Serializable)classForHome.getSecondKinds());
                     startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void initDatas() {
        // Both pop-ups are built before any request, so onClick and the response handlers always
        // find popMenu, popListView and the adapters in place.
        initPopMenu();
        initPopMenuShaiXuan();

        // The RecyclerView gets its adapter and the first load only for a non-empty category id;
        // the response handlers call mClassForHomeAdapter, so they depend on this branch having
        // run.
        if(!shopkindid.equals("")){
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            rv_shop_list.setLayoutManager(manager);

            mClassForHomeAdapter = new ClassForHomeListAdapter(this);
            rv_shop_list.setAdapter(mClassForHomeAdapter);

            initData();
        }
    }

    @Override
    protected void main() {

    }

    @Override
    public void onClick(View v) {
        // Each list tab first dismisses both pop-ups so only one is open, highlights its own
        // label, and relies on the dismiss listeners to turn all four labels back to black.
        switch (v.getId()) {
            case R.id.ll_fujin:
                popMenu.dismiss();
                popMenuShaiXuan.dismiss();
                tv_fujin.setTextColor(getResources().getColor(R.color.titleBackground));
                popListView.setAdapter(fujinAdapter);
                PopWindowUtil.showFilterWindow(this, popMenu, v_list_line, 0, 2);
                menuIndex = 0;
                break;
            case R.id.ll_meishi:
                // The sub-category list exists only after a status 1 response; until then the tab
                // shows a toast instead of an empty pop-up.
                if (meishiList != null) {
                    popMenu.dismiss();
                    popMenuShaiXuan.dismiss();
                    tv_meishi.setTextColor(getResources().getColor(R.color.titleBackground));
                    popListView.setAdapter(meishiAdapter);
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
                popListView.setAdapter(zhinengAdapter);
                PopWindowUtil.showFilterWindow(this, popMenu, v_list_line, 0, 2);
                menuIndex = 2;
                break;
            // The check-box tab dismisses only popMenu before showing its own pop-up and does not
            // change its label colour.
            case R.id.ll_shaixuan:
                popMenu.dismiss();
                PopWindowUtil.showFilterWindow(this, popMenuShaiXuan, v_list_line, 0, 2);
                break;
        }
    }

    /**
     * Loads the unfiltered shop list for the category from SHOPKINDSX_INDEX, sending location,
     * shopkindid and page, and rebuilds the sub-category menu from the same response.
     */
    private void initData(){
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SHOPKINDSX_INDEX) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ClassForHomeActivty.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======",response);
                Gson gson = new Gson();
                // The whole body is mapped by Gson onto ClassForHome, which overwrites the field
                // read later by the search button and by sub-category clicks.
                classForHome = gson.fromJson(response, ClassForHome.class);
                if(classForHome!=null){
                    // Status 1 fills the shop list and rebuilds the sub-category menu, status 2
                    // fills only the shop list, and status 3 or any other value just shows a toast
                    // with the list left as it was.
                    if(classForHome.getStatus()==1){
                        mClassForHomeAdapter.setData((ArrayList<ClassForHome.ShopsBean>)classForHome.getShops());

                        // Row 0 is the "不限" entry, added ahead of the sub-categories, so list
                        // position p matches getSecondKinds index p-1; for example, position 3
                        // picks sub-category index 2.
                        meishiList = new ArrayList<>();
                        Map<String, String> map1;

                        Map<String, String> meishiMap = new HashMap<>();
                        meishiMap.put("name", "不限");
                        meishiList.add(meishiMap);

                        for (int i = 0; i < classForHome.getSecondKinds().size(); i++) {
                            map1 = new HashMap<>();
                            map1.put("name", classForHome.getSecondKinds().get(i).getKindname());
                            meishiList.add(map1);
                        }

                        // A new adapter is made on each status 1 response; onClick reads the field
                        // when the tab is tapped, so the pop-up always shows the latest list.
                        meishiAdapter = new SimpleAdapter(ClassForHomeActivty.this, meishiList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

                    }else if(classForHome.getStatus()==2){
                        mClassForHomeAdapter.setData((ArrayList<ClassForHome.ShopsBean>)classForHome.getShops());
                    }else if(classForHome.getStatus()==3){
                        Toast.makeText(ClassForHomeActivty.this, "参数错误，请求失败", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ClassForHomeActivty.this, "定位失败，请求失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        //定位失败时使用默认城市和坐标
        if(MyApplication.isSuccess){
            httpsUtils.addParam("city", MyApplication.city);
            // Longitude and latitude are turned into strings by concatenation because addParam
            // takes string values here.
            httpsUtils.addParam("lng1", "" + MyApplication.user.longitude);
            httpsUtils.addParam("lat1", "" + MyApplication.user.latitude);
        }else{
            httpsUtils.addParam("city", "石家庄市");
            httpsUtils.addParam("lng1", "114.52");
            httpsUtils.addParam("lat1", "38.02");
        }

        httpsUtils.addParam("shopkindid", shopkindid);
        httpsUtils.addParam("page", ""+page);
        httpsUtils.clicent();
    }
    /**
     * Loads the filtered list from SHOPKINDSX_SXSHOPS; the secondid parameter receives foodkindid
     * from the callers, and the other four values are sent under their own names together with
     * location, category and page.
     */
    private void initDataShaiXuan(String juli,String secondid,String zhineng,String last,String price){
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SHOPKINDSX_SXSHOPS) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ClassForHomeActivty.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======",response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if (status==1) {
                        // The "shops" value is taken out as JSON text and parsed again by Gson,
                        // with a TypeToken supplying the generic List<ShopsBean> type that erasure
                        // would otherwise lose.
                        String shop = jsonObject.getString("shops");
                        Type listType = new TypeToken<List<ClassForHome.ShopsBean>>() {}.getType();
                        List<ClassForHome.ShopsBean> appReturnBaenList = new Gson().fromJson(shop, listType);
                        mClassForHomeAdapter.setData((ArrayList<ClassForHome.ShopsBean>)appReturnBaenList);
                    } else if(status ==2){
                        // With status 2, the adapter is given null and a toast reports that
                        // nothing matched.
                        mClassForHomeAdapter.setData(null);
                        Toast.makeText(ClassForHomeActivty.this, "没有符合条件的数据", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(ClassForHomeActivty.this, "请求失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, leaving the current list on screen.
                    e.printStackTrace();
                }
            }
        };
        //定位失败时使用默认城市和坐标
        if(MyApplication.isSuccess){
            httpsUtils.addParam("city", MyApplication.city);
            httpsUtils.addParam("lng1", "" + MyApplication.user.longitude);
            httpsUtils.addParam("lat1", "" + MyApplication.user.latitude);
        }else{
            httpsUtils.addParam("city", "石家庄市");
            httpsUtils.addParam("lng1", "114.52");
            httpsUtils.addParam("lat1", "38.02");
        }
        httpsUtils.addParam("shopkindid", shopkindid);
        httpsUtils.addParam("juli",juli);
        httpsUtils.addParam("secondid",secondid);
        httpsUtils.addParam("zhineng",zhineng);
        httpsUtils.addParam("last",last);
        httpsUtils.addParam("price",price);
        httpsUtils.addParam("page","" + page);
        httpsUtils.clicent();
    }

    /**
     * Builds the fixed labels for the distance and sort menus; each label also serves as a key for
     * the switch statements in onItemClick.
     */
    private void initMenuData() {
        Map<String, String> map;
        //导入fujinList数据
        fujinList = new ArrayList<>();
        // Changing any label here needs a matching case in onItemClick; otherwise num stays -1 and
        // juli keeps its previous value.
        String[] menuStr1={"不限", "500m", "1000m", "2000m","5000m"};
        for (int i = 0, len = menuStr1.length; i < len; i++) {
            map = new HashMap<>();
            map.put("name", menuStr1[i]);
            fujinList.add(map);
        }
        //导入zhineng数据
        zhinengList = new ArrayList<>();
        // Labels map to sort codes in onItemClick; for example, "离我最近" at position 2 sets zhineng
        // to "3", and "不限" clears it.
        String[] menuStr3 = {"不限", "评价最高", "离我最近", "均价低到高", "均价高到低", "销量由高到低", "销量由低到高"};
        for (int i = 0, len = menuStr3.length; i < len; i++) {
            map = new HashMap<>();
            map.put("name", menuStr3[i]);
            zhinengList.add(map);
        }
    }

    /**
     * Creates popMenu, the shared list pop-up, and wires its item clicks into the filter fields;
     * initMenuData runs first because fujinAdapter and zhinengAdapter need its lists.
     */
    private void initPopMenu() {
        initMenuData();
        final View contentView = View.inflate(this, R.layout.popwin_supplier_list, null);
        popMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Outside touch, a background drawable and focus are set together so that touching outside
        // the window or pressing back dismisses it, which also fires the colour reset below.
        popMenu.setOutsideTouchable(true);
        popMenu.setBackgroundDrawable(new BitmapDrawable());
        popMenu.setFocusable(true);
        popMenu.setAnimationStyle(R.style.popwin_anim_style);
        // Every way the pop-up closes, whether by selection, outside tap, bottom area or another
        // tab, goes through here, so all four labels return to black.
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
        // The area under the list closes the pop-up without changing any filter.
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenu.dismiss();
            }
        });

        fujinAdapter = new SimpleAdapter(ClassForHomeActivty.this, fujinList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        zhinengAdapter = new SimpleAdapter(ClassForHomeActivty.this, zhinengList, R.layout.item_listview_popwin, new String[]{"name"}, new int[]{R.id.listview_popwind_tv});

        // Closes the pop-up, turns the tapped row into a filter value according to menuIndex,
        // updates that tab's label, and then reloads.
        popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                popMenu.dismiss();
                if (menuIndex == 0) {

                    int num = -1;
                    // Distance goes label, then index, then kilometres: "1000m" gives num 2, which
                    // sets juli to "1", while "500m" gives "0.5".
                    switch (fujinList.get(pos).get("name").toString()){
                        case "不限":
                            num = 0;
                            break;
                        case "500m":
                            num = 1;
                            break;
                        case "1000m":
                            num = 2;
                            break;
                        case "2000m":
                            num = 3;
                            break;
                        case "5000m":
                            num = 4;
                            break;
                    }
                    switch (num){
                        case 0:
                            juli="";
                            break;
                        case 1:
                            juli="0.5";
                            break;
                        case 2:
                            juli="1";
                            break;
                        case 3:
                            juli="2";
                            break;
                        case 4:
                            juli="5";
                            break;
                    }

                    tv_fujin.setText(fujinList.get(pos).get("name"));

                } else if (menuIndex == 1) {
                    // Choosing "不限" clears the sub-category filter; any other row is shifted by
                    // one to skip that first entry, so it indexes the same classForHome that built
                    // meishiList.
                    if(meishiList.get(pos).get("name").equals("不限")){
                        foodkindid ="";
                    }else{
                        //列表第一项是"不限"，所以下标要减一
                        foodkindid = classForHome.getSecondKinds().get(pos-1).getShopkindid();
                    }
                    tv_meishi.setText(meishiList.get(pos).get("name"));
                } else if (menuIndex == 2) {
                    // A label not listed here leaves zhineng unchanged.
                    switch (zhinengList.get(pos).get("name").toString()){
                        case "不限":
                            zhineng="";
                            break;
                        case "评价最高":
                            zhineng="2";
                            break;
                        case "离我最近":
                            zhineng="3";
                            break;
                        case "均价低到高":
                            zhineng="5";
                            break;
                        case "均价高到低":
                            zhineng="6";
                            break;
                        case "销量由高到低":
                            zhineng="7";
                            break;
                        case "销量由低到高":
                            zhineng="8";
                            break;
                    }

                    tv_zhineng_sort.setText(zhinengList.get(pos).get("name"));
                }
                //没有任何筛选条件时加载默认列表，否则按条件筛选
                if(juli.equals("")&&foodkindid.equals("")&&zhineng.equals("")&&last.equals("")&&price.equals("")){
                    initData();
                }else{
                    initDataShaiXuan(juli,foodkindid,zhineng,last,price);
                }

            }
        });
    }

    //对筛选下拉菜单的创建
    private void initPopMenuShaiXuan() {
        // Builds the check-box pop-up; initMenuData is called again here, so fujinList and
        // zhinengList are rebuilt with the same labels.
        initMenuData();
        final View contentView = View.inflate(this, R.layout.popwin_supplier_list_shaixuan, null);
        popMenuShaiXuan = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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

        // The two service boxes and the three price boxes each act like a radio group that also
        // allows nothing to be checked: checking one unchecks the others in its group.
        final CheckBox checkBoxTangshi = (CheckBox) contentView.findViewById(R.id.bt_tangshi);
        final CheckBox checkBoxWaiMai = (CheckBox) contentView.findViewById(R.id.bt_waimai);
        final CheckBox checkBoxJiaGe1 = (CheckBox) contentView.findViewById(R.id.bt_jiage1);
        final CheckBox checkBoxJiaGe2 = (CheckBox) contentView.findViewById(R.id.bt_jiage2);
        final CheckBox checkBoxJiaGe3 = (CheckBox) contentView.findViewById(R.id.bt_jiage3);

        // Checking this box sets last to "1" and unchecks the other box, whose listener then sees
        // this box checked and leaves last alone. Unchecking it while the other is also unchecked
        // sets last to "0", which is not empty, so the next reload goes through initDataShaiXuan.
        checkBoxTangshi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    last="1";
                    checkBoxWaiMai.setChecked(false);
                }else{
                    if(!checkBoxWaiMai.isChecked()){
                        last="0";
                    }
                }
            }
        });
        // Checking this box sets last to "2"; unchecking it while the other box is also off sets
        // last back to "", so only this path clears the service filter.
        checkBoxWaiMai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
               if(isChecked){
                   last="2";
                   checkBoxTangshi.setChecked(false);
               }else{
                   if(!checkBoxTangshi.isChecked()){
                       last="";
                   }
               }
            }
        });
        // Price boxes set "0-100", "100-300" or "300-0". For example, checking box 2 while box 1
        // is on sets "100-300", then unchecks box 1, whose listener sees box 2 checked and keeps
        // that price.
        checkBoxJiaGe1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    price="0-100";
                    checkBoxJiaGe2.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                }else{
                    if(!checkBoxJiaGe2.isChecked()&&!checkBoxJiaGe3.isChecked()){
                        price="";
                    }
                }
            }
        });
        checkBoxJiaGe2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    price="100-300";
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe3.setChecked(false);
                }else{
                    if(!checkBoxJiaGe1.isChecked()&&!checkBoxJiaGe3.isChecked()){
                        price="";
                    }
                }
            }
        });
        checkBoxJiaGe3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    price="300-0";
                    checkBoxJiaGe1.setChecked(false);
                    checkBoxJiaGe2.setChecked(false);
                }else{
                    if(!checkBoxJiaGe1.isChecked()&&!checkBoxJiaGe2.isChecked()){
                        price="";
                    }
                }
            }
        });
        // The bottom area closes the pop-up without reloading; the check-box values already set
        // stay in the fields for the next reload.
        contentView.findViewById(R.id.popwin_supplier_list_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuShaiXuan.dismiss();
            }
        });

        // Confirm closes the pop-up, resets page to 1, and applies the same all-empty test as the
        // list menus to pick the unfiltered or filtered request.
        TextView tv_queding = (TextView) contentView.findViewById(R.id.tv_queding);
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuShaiXuan.dismiss();
                page = 1;
                if(juli.equals("")&&foodkindid.equals("")&&zhineng.equals("")&&last.equals("")&&price.equals("")){
                    initData();
                }else{
                    initDataShaiXuan(juli,foodkindid,zhineng,last,price);
                }

            }
        });

    }
}
