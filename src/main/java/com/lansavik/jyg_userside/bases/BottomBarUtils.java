/*
 * Runs a four-tab main screen. The bottom buttons swap four lazily created fragments inside one
 * container and choose which of three title bars is visible. A drawer menu, opened only from the
 * community title bar, links to messages, collections and posts. A red dot for pushed
 * notifications follows the Login push flag, is turned on through the MyReceiver refresh callback
 * and is cleared from the drawer. A one-shot AMap location fills the shared MyApplication location
 * fields and the city label, and an address picked in LocationSelectActivity overwrites the same
 * fields and reloads the first two tabs.
 */
package com.lansavik.jyg_userside.bases;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.LocationSelectActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.MyCollectionActivity;
import com.lansavik.jyg_userside.activity.NewsActivity;
import com.lansavik.jyg_userside.activity.PersonalActivity;
import com.lansavik.jyg_userside.activity.PostActivity;
import com.lansavik.jyg_userside.activity.SearchActivity;
import com.lansavik.jyg_userside.activity.SetActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.fragment.CommunityFragment;
import com.lansavik.jyg_userside.fragment.HomePageFragment;
import com.lansavik.jyg_userside.fragment.JYGFragment;
import com.lansavik.jyg_userside.fragment.MineFragment;
import com.lansavik.jyg_userside.receiver.MyReceiver;

import java.io.Serializable;

/**
 * 每个页面底部都一样的UI控件结构的封装
 *
 */
public class BottomBarUtils extends BaseFragmentActivity
        implements View.OnClickListener, AMapLocationListener, MyReceiver.RefreshListener {
    /**
     * Request code for the permission prompt raised by tapping the city label; when granted,
     * onRequestPermissionsResult opens the address picker.
     */
    private final static int LOCATION_CODE = 1;
    /**
     * Request code for the startup permission prompt sent from main(); when granted, location is
     * started again.
     */
    private final static int LOCATION_CODE1 = 10086;
    //选择地址页面的请求码
    private static final int REQUEST_SELECT_ADDRESS_CODE = 2;
    /**
     * Obtained in findViewById and used to build a fresh transaction on every tab switch.
     */
    private FragmentManager fragmentManager;
    /**
     * Only recolored by setBgColor, so that method needs findViewById to have run first.
     */
    private LinearLayout llBg;
    /**
     * Each tab container holds an ImageButton btn_tabN and a TextView tv_tabN, which are looked up
     * by id on every restyle.
     */
    private LinearLayout mTabBtn1;
    private LinearLayout mTabBtn2;
    private LinearLayout mTabBtn3;
    private LinearLayout mTabBtn4;
    /**
     * Drawable resource ids for the selected state; setTabSelection applies one of them to the
     * chosen tab only.
     */
    private int clickImg01, clickImg02, clickImg03, clickImg04;
    /**
     * Drawable resource ids for the unselected state; resetBtn applies all four before each
     * selection.
     */
    private int noClickImg01, noClickImg02, noClickImg03, noClickImg04;
    /**
     * Label color of the selected tab.
     */
    private int clickTextColor;
    /**
     * Label color given to all four labels by resetBtn.
     */
    private int noClickTextColor;
    /**
     * Each stays null until its tab is first chosen or a restored fragment attaches in
     * onAttachFragment; null decides between adding and showing.
     */
    private HomePageFragment mTab01;
    private JYGFragment mTab02;
    private CommunityFragment mTab03;
    private MineFragment mTab04;

    /**
     * titleBar is shared by tabs 0 and 1, titleBarShequ is shown only on tab 2, and titleBarMine
     * only on tab 3.
     */
    private CommTitleBar titleBar, titleBarShequ, titleBarMine;

    private DrawerLayout dl_activity_main;//总的布局，为了弹出菜单
    private LinearLayout ll_left_menu;//弹出的菜单部分布局

    //左侧菜单里面的几个TextView组件
    private TextView tvXiaoXi, tvShouCang, tvTieZi;

    /**
     * One instance serves the menu layout and all three of its text views.
     */
    private LeftOnClickListener listener;//左侧菜单的监听器

    private ImageView iv_xiaoxi_hongdian;//消息通知推送的时候显示小红点

    //定位用的
    private AMapLocationClient client;

    //判断一级页面是哪一个，以便某些页面进入某些页面要有一些过滤条件给予用户
    private String isWhat = "首页";

    /**
     * Requires llBg to be set by findViewById before it is called.
     */
    protected void setBgColor(int color) {
        llBg.setBackgroundColor(color);
    }

    /**
     * Gives all four labels the same size.
     */
    protected void setMenuTextSize(float size) {
        ((TextView) mTabBtn1.findViewById(R.id.tv_tab1)).setTextSize(size);
        ((TextView) mTabBtn2.findViewById(R.id.tv_tab2)).setTextSize(size);
        ((TextView) mTabBtn3.findViewById(R.id.tv_tab3)).setTextSize(size);
        ((TextView) mTabBtn4.findViewById(R.id.tv_tab4)).setTextSize(size);
    }

    /**
     * Labels are applied in order from the first tab to the fourth.
     */
    protected void setMenuText(String tab1, String tab2, String tab3, String tab4) {
        ((TextView) mTabBtn1.findViewById(R.id.tv_tab1)).setText(tab1);
        ((TextView) mTabBtn2.findViewById(R.id.tv_tab2)).setText(tab2);
        ((TextView) mTabBtn3.findViewById(R.id.tv_tab3)).setText(tab3);
        ((TextView) mTabBtn4.findViewById(R.id.tv_tab4)).setText(tab4);
    }

    /**
     * Only stores the ids; they appear on screen the next time setTabSelection runs.
     */
    protected void setClickImg(int pic01, int pic02, int pic03, int pic04) {
        clickImg01 = pic01;
        clickImg02 = pic02;
        clickImg03 = pic03;
        clickImg04 = pic04;
    }

    /**
     * Only stores the ids; resetBtn reads them on the next tab switch.
     */
    protected void setNoClickImg(int pic01, int pic02, int pic03, int pic04) {
        noClickImg01 = pic01;
        noClickImg02 = pic02;
        noClickImg03 = pic03;
        noClickImg04 = pic04;
    }

    protected void setClickTextColor(int color) {
        this.clickTextColor = color;
    }

    protected void setNoClickTextColor(int color) {
        this.noClickTextColor = color;
    }

    /**
     * Only tabs 1 and 2 change isWhat; tapping tab 3 or 4 keeps the value from the last of those
     * two, which the search button passes on.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tab1:
                isWhat = "首页"; //点击首页按钮后，改变首页搜索的过滤条件
                setTabSelection(0);
                break;
            case R.id.id_tab2:
                isWhat = "聚易购";//点击“聚易购”按钮后，改变搜索的过滤条件
                setTabSelection(1);
                break;
            case R.id.id_tab3:
                setTabSelection(2);
                break;
            case R.id.id_tab4:
                setTabSelection(3);
                break;
        }
    }

    /**
     * 设置点击选中效果
     *
     * @param index
     */
    @SuppressLint("NewApi")
    protected void setTabSelection(int index) {
        // Every tab is first restyled as unselected and every existing fragment hidden, then only
        // the chosen tab is highlighted and shown. This leaves one visible fragment, except for
        // tab 3 without a login.
        resetBtn();
        // One transaction per call, committed once at the end, so the hides and the show take
        // effect together.
        FragmentTransaction transaction = fragmentManager.beginTransaction(); // 开启一个Fragment事务
        hideFragments(transaction);
        switch (index) {
            case 0:
                ((ImageButton) mTabBtn1.findViewById(R.id.btn_tab1))
                        .setImageResource(clickImg01);
                ((TextView) mTabBtn1.findViewById(R.id.tv_tab1))
                        .setTextColor(clickTextColor);
                // The fragment is created and added to id_content on first selection only; later
                // selections just show it, so its state survives tab switches.
                if (mTab01 == null) {
                    mTab01 = new HomePageFragment();
                    transaction.add(R.id.id_content, mTab01);
                } else {
                    transaction.show(mTab01);
                }
                // Tabs 0 and 1 share the search title bar, and its red dot is always hidden.
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setHongDian(View.GONE);
                titleBarShequ.setVisibility(View.GONE);
                titleBarMine.setVisibility(View.GONE);
                break;
            case 1:
                ((ImageButton) mTabBtn2.findViewById(R.id.btn_tab2))
                        .setImageResource(clickImg02);
                ((TextView) mTabBtn2.findViewById(R.id.tv_tab2))
                        .setTextColor(clickTextColor);
                if (mTab02 == null) {
                    mTab02 = new JYGFragment();
                    transaction.add(R.id.id_content, mTab02);
                } else {
                    transaction.show(mTab02);
                }
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setHongDian(View.GONE);
                titleBarShequ.setVisibility(View.GONE);
                titleBarMine.setVisibility(View.GONE);
                break;
            case 2:
                ((ImageButton) mTabBtn3.findViewById(R.id.btn_tab3))
                        .setImageResource(clickImg03);
                ((TextView) mTabBtn3.findViewById(R.id.tv_tab3))
                        .setTextColor(clickTextColor);
                if (mTab03 == null) {
                    mTab03 = new CommunityFragment();
                    transaction.add(R.id.id_content, mTab03);
                } else {
                    transaction.show(mTab03);
                }
                titleBar.setVisibility(View.GONE);
                titleBarShequ.setVisibility(View.VISIBLE);
                // The community bar's dot mirrors the login's push flag; with no login the dot
                // keeps whatever state it already had.
                Login login = MyApplication.getLogin();
                if (login != null) {
                    if (login.getIsHaveTuiSong()) titleBarShequ.setHongDian(View.VISIBLE);
                    else titleBarShequ.setHongDian(View.GONE);
                }
                titleBarMine.setVisibility(View.GONE);
                break;
            case 3:
                // Reuses the login variable declared in case 2, since the switch cases share one
                // scope. Without a login this activity finishes after opening LoginActivity, and
                // the transaction still commits with every fragment hidden.
                login = MyApplication.getLogin(); //在点击我的按钮前，进行登录判断，没有登录的话进入登陆页面
                if (login == null) {
                    startActivity(new Intent(BottomBarUtils.this, LoginActivity.class)
                            .putExtra("isFinish", true));
                    finish();
                } else {
                    ((ImageButton) mTabBtn4.findViewById(R.id.btn_tab4))
                            .setImageResource(clickImg04);
                    ((TextView) mTabBtn4.findViewById(R.id.tv_tab4))
                            .setTextColor(clickTextColor);
                    if (mTab04 == null) {
                        mTab04 = new MineFragment();
                        transaction.add(R.id.id_content, mTab04);
                    } else {
                        transaction.show(mTab04);
                    }
                    titleBar.setVisibility(View.GONE);
                    titleBarShequ.setVisibility(View.GONE);
                    titleBarMine.setVisibility(View.VISIBLE);
                    titleBarMine.setHongDian(View.GONE);
                }
                break;
        }
        // For an index outside 0 to 3 only the hides are committed, leaving no fragment or
        // highlighted tab.
        transaction.commit();
    }

    /**
     * Sets all four icons and labels to the unselected state so setTabSelection only has to
     * highlight one.
     */
    private void resetBtn() {
        ((ImageButton) mTabBtn1.findViewById(R.id.btn_tab1))
                .setImageResource(noClickImg01);
        ((ImageButton) mTabBtn2.findViewById(R.id.btn_tab2))
                .setImageResource(noClickImg02);
        ((ImageButton) mTabBtn3.findViewById(R.id.btn_tab3))
                .setImageResource(noClickImg03);
        ((ImageButton) mTabBtn4.findViewById(R.id.btn_tab4))
                .setImageResource(noClickImg04);
        ((TextView) mTabBtn1.findViewById(R.id.tv_tab1))
                .setTextColor(noClickTextColor);
        ((TextView) mTabBtn2.findViewById(R.id.tv_tab2))
                .setTextColor(noClickTextColor);
        ((TextView) mTabBtn3.findViewById(R.id.tv_tab3))
                .setTextColor(noClickTextColor);
        ((TextView) mTabBtn4.findViewById(R.id.tv_tab4))
                .setTextColor(noClickTextColor);
    }

    /**
     * 隐藏transaction中所有fragment
     */
    @SuppressLint("NewApi")
    private void hideFragments(FragmentTransaction transaction) {
        // Skips fragments that were never created, since they are not in the manager and cannot be
        // hidden.
        if (mTab01 != null) {
            transaction.hide(mTab01);
        }
        if (mTab02 != null) {
            transaction.hide(mTab02);
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        }
    }

    /**
     * fragment被创建的时候
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Fragments that the fragment manager restores after the activity is recreated attach
        // here, so the fields point at them and setTabSelection shows them instead of adding a
        // second copy. The null checks keep the first fragment of each type.
        super.onAttachFragment(fragment);
        //将各fragment指向创建出来的对象
        if (mTab01 == null && fragment instanceof HomePageFragment) {
            mTab01 = (HomePageFragment) fragment;
        } else if (mTab02 == null && fragment instanceof JYGFragment) {
            mTab02 = (JYGFragment) fragment;
        } else if (mTab03 == null && fragment instanceof CommunityFragment) {
            mTab03 = (CommunityFragment) fragment;
        } else if (mTab04 == null && fragment instanceof MineFragment) {
            mTab04 = (MineFragment) fragment;
        }
    }

    /**
     * 返回按钮的处理
     */
    private long exitTime = 0;

    /**
     * Two back presses within 2000 ms send the user to the home screen. Example: a press at 10000
     * ms with exitTime 0 shows the toast and sets exitTime to 10000; a press at 11500 is 1500 ms
     * later and opens home; a press at 13000 is 3000 ms after 10000 and shows the toast again.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //确认对按钮的控制。连续点击两次后退按钮才退出当前的应用程序
        boolean isRegister = true;
        // Only back key-down events are handled here; every other key goes to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The activity is not finished; the home intent just moves the app to the
                // background.
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            // Returning true consumes the back press, so the default back action, which would
            // finish the activity, never runs.
            return true;
        } else isRegister = super.onKeyDown(keyCode, event);
        return isRegister;
    }

    @Override
    protected void bindViews() {
        // The layout holds the drawer, the three title bars, the tab bar and the id_content
        // fragment container.
        setContentView(R.layout.fragment_main);
    }

    @Override
    protected void findViewById() {
        // Every view field is set here, so the other setup steps and setTabSelection depend on
        // this having run.
        fragmentManager = getSupportFragmentManager();
        llBg = (LinearLayout) findViewById(R.id.ll_bg);
        mTabBtn1 = (LinearLayout) findViewById(R.id.id_tab1);
        mTabBtn2 = (LinearLayout) findViewById(R.id.id_tab2);
        mTabBtn3 = (LinearLayout) findViewById(R.id.id_tab3);
        mTabBtn4 = (LinearLayout) findViewById(R.id.id_tab4);
        titleBar = (CommTitleBar) findViewById(R.id.title_bar); //添加上actionbar
        titleBarShequ = (CommTitleBar) findViewById(R.id.title_bar_shequ);
        titleBarMine = (CommTitleBar) findViewById(R.id.title_bar_mine);

        dl_activity_main = (DrawerLayout) findViewById(R.id.dl_activity_main);
        // Locking closed only blocks the swipe; the explicit openDrawer call from the community
        // title bar still opens it.
        dl_activity_main.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED); //设置没手势滑动
        // A transparent scrim keeps the content behind the open drawer from being dimmed.
        dl_activity_main.setScrimColor(Color.TRANSPARENT);

        ll_left_menu = (LinearLayout) findViewById(R.id.ll_activity_main_left_menu);

        tvXiaoXi = (TextView) findViewById(R.id.tv_left_xiaoxi_tongzhi);
        tvShouCang = (TextView) findViewById(R.id.tv_left_shoucang);
        tvTieZi = (TextView) findViewById(R.id.tv_left_tiezi);

        iv_xiaoxi_hongdian = (ImageView) findViewById(R.id.iv_hongdian);

        // 220 out of 255 leaves the menu background mostly opaque.
        ll_left_menu.getBackground().setAlpha(220);//设置背景透明度

        //给左侧菜单里面的几个TextView设置点击监听器
        listener = new LeftOnClickListener();
        // The menu layout gets the listener as well, which makes it clickable, so taps on its
        // empty area are caught there instead of reaching the content underneath; its id matches
        // no case, so they do nothing.
        ll_left_menu.setOnClickListener(listener);
        tvXiaoXi.setOnClickListener(listener);
        tvShouCang.setOnClickListener(listener);
        tvTieZi.setOnClickListener(listener);

        Login login = MyApplication.getLogin();
        // The drawer's message dot and the community bar's dot are always set together; a missing
        // login counts as no push.
        if (login != null && login.getIsHaveTuiSong()) {//在初始化数据的时候，就判断是否要显示小红点
            Log.i("============", "true1");
            iv_xiaoxi_hongdian.setVisibility(View.VISIBLE);
            titleBarShequ.setHongDian(View.VISIBLE);
        } else {
            Log.i("============", "false2");
            iv_xiaoxi_hongdian.setVisibility(View.GONE);
            titleBarShequ.setHongDian(View.GONE);
        }
    }

    @Override
    protected void intActionBar() {
        //给ActionBar添加左边按钮，中间标题以及右边按钮
        titleBar.setLeftView(R.mipmap.dingwei1, null);
        //添加上actionbar右边的搜索图片按钮
        titleBar.setRight2View(R.mipmap.nav_2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(BottomBarUtils.this, SearchActivity.class);
                intent.putExtra("isWhat", isWhat);
                //将首页的分类数据传给搜索界面
                if (isWhat.equals("首页") && HomePageFragment.homePageClass != null)
                    intent.putExtra("fenleiList", (Serializable) HomePageFragment.homePageClass.getShopkind());
                startActivity(intent);
            }
        });
        //添加上actionbar最右边的消息图片按钮
        titleBar.setRight3View(R.mipmap.nav_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentActivity(BottomBarUtils.this, NewsActivity.class, null);
            }
        });

        //设置社区actionbar的左侧图片和事件
        titleBarShequ.setLeftView(R.mipmap.nav_7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击左侧图片，弹出的侧滑菜单
                dl_activity_main.openDrawer(ll_left_menu, true);
            }
        });

        titleBarShequ.setTitle("社区");

        //给社区ActionBar右边设置发帖图片按钮
        titleBarShequ.setRight2View(R.mipmap.nav_8, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with request code 1009; onActivityResult passes a 1010 result for this
                // code on to the community tab's child fragments.
                startActivityForResult(new Intent(BottomBarUtils.this, PostActivity.class), 1009);
            }
        });

        //给mineFragment的ActionBar设置右边一图片以及点击事件
        titleBarMine.setRight2View(R.mipmap.nav_9, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentActivity(BottomBarUtils.this, SetActivity.class, null);
            }
        });

    }

    @Override
    protected void initDatas() {
        // Tab 0 is selected first, then the tab listeners are attached, and this activity
        // registers as the receiver's refresh listener until onDestroy clears it.
        setTabSelection(0);
        mTabBtn1.setOnClickListener(this);
        mTabBtn2.setOnClickListener(this);
        mTabBtn3.setOnClickListener(this);
        mTabBtn4.setOnClickListener(this);

        MyReceiver.setListener(this);
    }

    @Override
    protected void onDestroy() {
        // Clearing the static listener stops the receiver from calling refreshUi on a destroyed
        // activity; the location client is stopped and released if it was created.
        super.onDestroy();
        MyReceiver.setListener(null);
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
        }
    }

    /**
     * Asks for coarse location, storage and audio under LOCATION_CODE1 and starts locating at once
     * without waiting for the answer; a later grant restarts location in
     * onRequestPermissionsResult.
     */
    @Override
    protected void main() {
        //高德定位用的
        ActivityCompat.requestPermissions(this, new
                        String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO},
                LOCATION_CODE1);
        client = new AMapLocationClient(getApplicationContext());
        client.setLocationListener(this);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        // Mock locations are accepted, so a simulated position also fills the shared location
        // fields.
        option.setMockEnable(true);
        // One fix per start, so each startLocation call delivers at most one onLocationChanged.
        option.setOnceLocation(true);
        // 20 * 1000 gives a 20000 ms network timeout.
        option.setHttpTimeOut(20 * 1000);

        client.setLocationOption(option);
        client.startLocation();
    }

    //刷新的接口方法
    @Override
    public void refreshUi() {
        // Called by MyReceiver; both dots turn on and are turned off only from the drawer's
        // message item.
        iv_xiaoxi_hongdian.setVisibility(View.VISIBLE);
        titleBarShequ.setHongDian(View.VISIBLE);
    }

    //高德定位用的，当定位成功，或者定位到新的地点，会执行这个方法
    @Override
    public void onLocationChanged(AMapLocation bdLocation) {
        Log.i("=========", "开始定位");
        // Error code 0 is AMap's success value; a null result or any other code leaves every
        // shared field and the label unchanged.
        if (bdLocation != null && bdLocation.getErrorCode() == 0) {
            // Province, city, district and coordinates go into static MyApplication fields that
            // other screens read, and both flags are set true.
            MyApplication.province = bdLocation.getProvince();
            MyApplication.city = bdLocation.getCity();
            MyApplication.county = bdLocation.getDistrict();
            MyApplication.user = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyApplication.isMyself = true;
            MyApplication.isSuccess = true;
            // The city becomes the left label, and tapping it asks again for location and storage
            // under LOCATION_CODE, whose grant opens the address picker.
            titleBar.setLeftText(bdLocation.getCity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //适配6.0的新方法,申请权限
                    ActivityCompat.requestPermissions(BottomBarUtils.this, new String[]
                                    {android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            LOCATION_CODE);
                }
            });
            mTab01.initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked, which is coarse location in both
        // requests, so a denied storage or audio permission does not block either branch.
        switch (requestCode) {
            case LOCATION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //跳转到位置的详细选择界面
                    Intent intent = new Intent(this, LocationSelectActivity.class);
                    startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
                }
                break;
            case LOCATION_CODE1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    client.startLocation();
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates; the new intent is not stored, so getIntent still returns the one that
        // started the activity.
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker must return result code 2, equal to the request code. Missing coordinate
        // extras default to 0. coordinator is longitude then latitude, for example 116.4 and 39.9
        // give "116.4,39.9", and it is only logged.
        if (requestCode == REQUEST_SELECT_ADDRESS_CODE && resultCode == REQUEST_SELECT_ADDRESS_CODE) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String coordinator = longitude + "," + latitude;
            String address = data.getStringExtra("address");
            String province = data.getStringExtra("province");
            String city = data.getStringExtra("city");
            String qu = data.getStringExtra("qu");
            Log.i("======", "经纬度" + coordinator + ";地址" + province + city + qu);

            // Overwrites the same fields onLocationChanged fills, so a picked address replaces the
            // located one.
            MyApplication.county = qu;
            MyApplication.province = province;
            MyApplication.city = city;
            MyApplication.user = new LatLng(latitude, longitude);
            MyApplication.isMyself = true;
            MyApplication.isSuccess = true;

            // The home tab restarts from page 1 before reloading; the second tab is refreshed only
            // when the home fragment also exists.
            if (mTab01 != null) {
                mTab01.page = 1;
                mTab01.initData();
                if (mTab02 != null) mTab02.getData();
            }

            // The label is given the same tap handler, so the user can pick another address.
            titleBar.setLeftText(city, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //适配6.0的新方法,申请权限
                    ActivityCompat.requestPermissions(BottomBarUtils.this, new String[]
                                    {android.Manifest.permission.ACCESS_COARSE_LOCATION,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            LOCATION_CODE);
                }
            });
        }

        // The post screen was started by the activity itself, so its result arrives only here; the
        // loop hands it to each child fragment of the community tab.
        if (requestCode == 1009 && resultCode == 1010) {
            if (mTab03 != null) {
                for (Fragment item : mTab03.getChildFragmentManager().getFragments()) {
                    item.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // Super runs last so results of requests started by fragments are still dispatched to
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 左侧菜单里面的几个TextView的点击监听器
     */
    private class LeftOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Each item opens its screen first and then closes the drawer; any other id, such as
            // the menu background, does nothing.
            switch (v.getId()) {
                case R.id.tv_left_xiaoxi_tongzhi://消息通知
                    intentActivity(BottomBarUtils.this, NewsActivity.class, null);
                    dl_activity_main.closeDrawer(ll_left_menu);//关闭侧滑菜单
                    // Opening messages clears the push flag on the login and writes it back
                    // through MyApplication.saveLogin, then hides both red dots.
                    Login login = MyApplication.getLogin();
                    if (login != null) {
                        login.setIsHaveTuiSong(false);
                        MyApplication.saveLogin(login);
                    }
                    iv_xiaoxi_hongdian.setVisibility(View.GONE);
                    titleBarShequ.setHongDian(View.GONE);
                    break;
                case R.id.tv_left_shoucang://我的收藏
                    intentActivity(BottomBarUtils.this, MyCollectionActivity.class, null);
                    dl_activity_main.closeDrawer(ll_left_menu);//关闭侧滑菜单
                    break;
                case R.id.tv_left_tiezi://我的帖子
                    intentActivity(BottomBarUtils.this, PersonalActivity.class, null);
                    dl_activity_main.closeDrawer(ll_left_menu);//关闭侧滑菜单
                    break;
            }

        }
    }

}
