/*
 * Shows one shop's header, its goods grouped by category, and a shopping cart, then passes the
 * cart to an order screen. Once the lists are built, a shop request picks the ordering mode (1, 2
 * or 3 in currentType), fills the header and seeds the per-mode category and goods lists kept in
 * static ShopCarUtils fields. Goods of other categories are fetched only when their category is
 * first tapped. Quantities live on the goods and spec beans; each mode also has a list of cart
 * indexes (tShop, wShop, jShop) and a running count (tNum, wNum, jNum) that the add, subtract and
 * clear paths update together. setAll recomputes the badge, total and discounts after each change,
 * and checkout may fetch an e-coin balance before opening the order screen with request code 1300.
 */
package com.lansavik.jyg_userside.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.ShopCarAdapter;
import com.lansavik.jyg_userside.adapter.ShopDetailLeftAdapter;
import com.lansavik.jyg_userside.adapter.ShopDetailRightAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.ECoinDetails;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.MenuBean;
import com.lansavik.jyg_userside.bean.ShopDetailBean;
import com.lansavik.jyg_userside.bean.ShopDiscountBean;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.GoodsAnimUtil;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.NumberFormatUtil;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.lansavik.jyg_userside.utils.ShopCarUtils;
import com.lansavik.jyg_userside.view.MyMenuDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the views registered in findViewById and as the item listener of
 * the top-right menu dialog. onClick dispatches on the view id and onMenuItemClick on the item
 * position.
 */
public class ShopDetailActivity extends BaseFragmentActivity implements View.OnClickListener, OnMenuItemClickListener {
    private CommTitleBar titleBar;
    private String shopId;
    /**
     * rvLeft lists the categories, rvRight the goods of the selected category, and rvShopCar the
     * rows of the cart popup held in llShopCarList.
     */
    private RecyclerView rvLeft, rvRight, rvShopCar;
    private LinearLayout llShopCarInfo, llShopCarList, llTangShi, llWaiMai, llJyg, llDiscount, llReCommend, llStars, llReviews, llReviewsStars, ll_shop_detail_pic_discount;
    private TextView tvMenu, tvNum, tvShopName, tvDiscount, tvAddress, tvRecommend, tvGood, tvReviewCount, tvReviewName, tvReviewDate, tvReviewContent, tvClear, tvPicDiscount;
    private RelativeLayout rlShopCar;
    private ImageView ivShopCar, ivShopBanner, ivShopIcon, ivChat, ivPhone, cimgREviewUserIcon,ivWatcher;
    private View vTangShi, vWaiMai, vJyg;
    //实例化菜单主页的适配器
    private ShopDetailLeftAdapter leftAdapter;
    /**
     * Holds only the goods list of the category at currentMenu, so row updates for an entry in
     * another category must not be sent to it.
     */
    private ShopDetailRightAdapter rightAdapter;
    /**
     * Shows the cart of the current mode; it is pointed at that mode's index list and goods lists
     * again with setIndex and setData whenever the mode or the cart entries change.
     */
    private ShopCarAdapter shopCarAdapter;
    /**
     * Built lazily, or rebuilt whenever the collect state changes, so its second icon matches
     * isCollect.
     */
    private MyMenuDialog mMenuDialogFragment;
    private FragmentManager fragmentManager;
    /**
     * Null until the shop request succeeds; onMenuItemClick, setAll and checkout test it before
     * use.
     */
    private ShopDetailBean bean;
    private String shopName, shopHead;
    private double allprice;  //菜品价格初始价
    private TextView tv_shop_cart_all_count;
    private TextView tv_shop_cart_fee;
    private TextView tv_activity_shop_detail_shop_month_people;
    private TextView tvCheckout;
    /**
     * Bound by ButterKnife in onCreate rather than looked up in findViewById.
     */
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    private List<MenuBean> menuBeen;
    /**
     * Replaced with a fresh list on every getMenuObjects call.
     */
    private ArrayList<MenuObject> menuObjects;
    /**
     * E-coin amount passed to the order screen; getEcoinNum sets it, capped from
     * ShopCarUtils.endprice.
     */
    private int emoney = 0;
    private int type = 0; //餐饮(含堂食和外卖)为0 ,精英馆为1
    private int currentType = 1; //当前页面模式是堂食(1)还是外卖(2),精英馆(3)
    private int currentMenu = 0; //当前菜单为第几个
    private String manjianId = "";
    private boolean isFirst = true;
    /**
     * Set from the collect lookup and flipped after each successful collect request; it decides
     * which icon the second menu item shows.
     */
    private boolean isCollect = false;
    /**
     * Set in onDestroy and read by main, onResume and the shop response, so that later work is
     * skipped once the activity has been destroyed.
     */
    private boolean isDestroy = false;

    /**
     * 加载当前页面布局文件
     */
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_shop_detail);
    }

    /**
     * 调用findViewById()找到控件
     */
    @Override
    protected void findViewById() {
        tv_activity_shop_detail_shop_month_people = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_month_people);
        ivWatcher= (ImageView) findViewById(R.id.iv_liulan);
        tv_shop_cart_fee = (TextView) findViewById(R.id.tv_shop_cart_fee);
        tv_shop_cart_all_count = (TextView) findViewById(R.id.tv_shop_cart_all_count);
        titleBar = (CommTitleBar) findViewById(R.id.tb_activity_shop_detail);
        rvLeft = (RecyclerView) findViewById(R.id.rv_shop_detail_list_left);
        rvRight = (RecyclerView) findViewById(R.id.rv_shop_detail_list_right);
        rvShopCar = (RecyclerView) findViewById(R.id.rv_shop_car_window_list);
        llShopCarInfo = (LinearLayout) findViewById(R.id.ll_shop_car_info);
        llShopCarList = (LinearLayout) findViewById(R.id.ll_shop_car_list);
        tvMenu = (TextView) findViewById(R.id.tv_shop_detail_right_menu);
        tvNum = (TextView) findViewById(R.id.tv_count);
        rlShopCar = (RelativeLayout) findViewById(R.id.rl_shop_car_icon);

        ivShopCar = (ImageView) findViewById(R.id.iv_shop_car_icon);
        tvClear = (TextView) findViewById(R.id.tv_shop_car_window_clear);

        llTangShi = (LinearLayout) findViewById(R.id.ll_shop_detail_tang_shi);
        llWaiMai = (LinearLayout) findViewById(R.id.ll_shop_detail_wai_mai);
        llJyg = (LinearLayout) findViewById(R.id.ll_shop_detail_jyg);
        llDiscount = (LinearLayout) findViewById(R.id.ll_activity_shop_detail_shop_discount);
        vTangShi = (View) findViewById(R.id.v_shop_detail_tang_shi);
        vWaiMai = (View) findViewById(R.id.v_shop_detail_wai_mai);
        vJyg = (View) findViewById(R.id.v_shop_detail_jyg);
        ivShopBanner = (ImageView) findViewById(R.id.iv_activity_shop_detail_banner);

        ivShopIcon = (ImageView) findViewById(R.id.iv_activity_shop_detail_shop_icon);
        tvShopName = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_name);
        llStars = (LinearLayout) findViewById(R.id.ll_activity_shop_detail_shop_stars);
        tvDiscount = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_discount);
        tvAddress = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_address);
        ivChat = (ImageView) findViewById(R.id.iv_activity_shop_detail_chat);
        ivPhone = (ImageView) findViewById(R.id.iv_activity_shop_detail_call);
        llReCommend = (LinearLayout) findViewById(R.id.ll_activity_shop_detail_shop_recommend);
        tvRecommend = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_recommend);
        llReviews = (LinearLayout) findViewById(R.id.ll_activity_shop_detail_shop_reviews);
        tvGood = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_reviews_good);
        tvReviewCount = (TextView) findViewById(R.id.tv_activity_shop_detail_shop_detail_shop_reviews_count);
        cimgREviewUserIcon = (ImageView) findViewById(R.id.cimg_shop_detail_review_user_icon);
        llReviewsStars = (LinearLayout) findViewById(R.id.ll_shop_detail_review_user_stars);
        tvReviewName = (TextView) findViewById(R.id.tv_shop_detail_review_user_name);
        tvReviewDate = (TextView) findViewById(R.id.tv_shop_detail_review_user_date);
        tvReviewContent = (TextView) findViewById(R.id.tv_shop_detail_review_user_content);
        ll_shop_detail_pic_discount = (LinearLayout) findViewById(R.id.ll_shop_detail_pic_discount);
        tvPicDiscount = (TextView) findViewById(R.id.tv_shop_detail_pic_discount_num);
        tvCheckout = (TextView) findViewById(R.id.tv_shop_cart_checkout);
        // Every id registered here is handled in onClick; a tap on the open cart popup itself
        // closes it.
        tvClear.setOnClickListener(this);
        rlShopCar.setOnClickListener(this);
        llShopCarList.setOnClickListener(this);
        llTangShi.setOnClickListener(this);
        llWaiMai.setOnClickListener(this);
        llReCommend.setOnClickListener(this);
        tvCheckout.setOnClickListener(this);
        ivWatcher.setOnClickListener(this);
        ivShopBanner.setOnClickListener(this);
    }

    @Override
    protected void intActionBar() {

    }

    /**
     * Reads the shop id and type from the launching intent. A missing type becomes -1, which the
     * shop response treats like any non-zero type, so it selects mode 3. The loading dialog shown
     * here is hidden by the collect lookup's callbacks, and that lookup also builds the menu
     * dialog.
     */
    @Override
    protected void initDatas() {
        fragmentManager = getSupportFragmentManager();
        Intent i = getIntent();
        shopId = i.getStringExtra("shopid");
        type = i.getIntExtra("type", -1);
        // The back icon closes the screen; the right icon opens the collect, share, report and
        // call menu.
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopDetailActivity.this.finish();
            }
        });
        titleBar.setRight1View(R.mipmap.nav_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The collect lookup normally builds the dialog; this covers a tap that comes
                // before its response, using the current isCollect value.
                if (mMenuDialogFragment == null) {
                    initMenuFragment(isCollect);
                }
                mMenuDialogFragment.show(fragmentManager, MyMenuDialog.TAG);
            }
        });
        showDialog();
        selectCollectShop(shopId);
    }

    /**
     * Skipped after destruction; otherwise builds the three lists and starts the shop request.
     */
    @Override
    protected void main() {
        if (!isDestroy)
            initRecyclerView();
    }

    /**
     * Reads the static cart of the current mode again on every resume, so counts changed while
     * paused are shown. It needs shopCarAdapter and rightAdapter, which initRecyclerView creates
     * from main, to exist already.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!isDestroy) {
            setAll();
            // Mode 2 pairs wShop with wm, mode 1 pairs tShop with ts, and any other mode pairs
            // jShop with jyg; the same pairing recurs throughout the activity.
            if (currentType == 2) {
                shopCarAdapter.setIndex(ShopCarUtils.wShop);
                shopCarAdapter.setData(ShopCarUtils.wm);
            } else if (currentType == 1) {
                shopCarAdapter.setIndex(ShopCarUtils.tShop);
                shopCarAdapter.setData(ShopCarUtils.ts);
            } else {
                shopCarAdapter.setIndex(ShopCarUtils.jShop);
                shopCarAdapter.setData(ShopCarUtils.jyg);
            }
            // Both adapters are fully redrawn because the count on any row may have changed.
            shopCarAdapter.notifyDataSetChanged();
            rightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Raises isDestroy so pending callbacks that check it do nothing, and releases this activity's
     * share SDK resources.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        UMShareAPI.get(this).release();
    }

    /**
     * Shows the tang_shi tab underline for mode 1 and the wai_mai underline for any other mode;
     * vJyg is made visible in the shop response instead.
     */
    private void initView() {
        if (currentType == 1) {
            vTangShi.setVisibility(View.VISIBLE);
            vWaiMai.setVisibility(View.GONE);
        } else {
            vTangShi.setVisibility(View.GONE);
            vWaiMai.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dropdown menu sized by the tool_bar_height dimension, closable by tapping
     * outside, with item taps going to onMenuItemClick. It is rebuilt whenever iscollect changes.
     */
    private void initMenuFragment(boolean iscollect) {
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.tool_bar_height));
        menuParams.setMenuObjects(getMenuObjects(iscollect));
        menuParams.setClosableOutside(true);
        mMenuDialogFragment = MyMenuDialog.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(this);
    }

    /**
     * The order of the list fixes the positions read in onMenuItemClick: 0 close, 1 collect, 2
     * share, 3 report, 4 call.
     */
    private List<MenuObject> getMenuObjects(boolean iscollect) {
        menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResource(R.drawable.nav_6);
        close.setBgColor(R.color.bantoumingblack_background5);

        MenuObject send;
        // The collect item shows one of two icons, depending on whether the shop is already
        // collected.
        if (iscollect) {
            send = new MenuObject();
            send.setResource(R.drawable.btn_13);
            send.setBgColor(R.color.bantoumingblack_background5);
        } else {
            send = new MenuObject();
            send.setResource(R.drawable.btn_35);
            send.setBgColor(R.color.bantoumingblack_background5);
        }

        MenuObject like = new MenuObject();//分享图标
        // The share item gets a decoded bitmap and the report item a BitmapDrawable, while the
        // others use resource ids.
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.nav_5);
        like.setBitmap(b);
        like.setBgColor(R.color.bantoumingblack_background5);


        MenuObject addFr = new MenuObject();//举报图标
        BitmapDrawable bd = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.btn_36));
        addFr.setDrawable(bd);
        addFr.setBgColor(R.color.bantoumingblack_background5);

        MenuObject addFav = new MenuObject();//打电话图标
        addFav.setResource(R.drawable.nav_11);
        addFav.setBgColor(R.color.bantoumingblack_background5);

        menuObjects.add(close);
        menuObjects.add(send);
        menuObjects.add(like);
        menuObjects.add(addFr);
        menuObjects.add(addFav);
        return menuObjects;
    }

    /**
     * Acts only after the shop data has loaded. Position 0 and any position not listed do nothing.
     */
    @Override
    public void onMenuItemClick(View clickedView, int position) {
        if (bean != null) {
            switch (position) {
                case 1:
                    // Collecting needs a non-empty shop id; collectShop toggles the state on the
                    // server and rebuilds this menu on success.
                    if (!shopId.equals("")) {
                        collectShop(shopId);
                    }
                    break;
                case 2://分享
                        // When logged in, the shared link path gets the user id appended: shop id
                        // 12 and user id 7 give "12/uid/7". When logged out it is just the shop
                        // id.
                        Login login=MyApplication.getLogin();
                    String s="";
                    if (login==null){
                        s="";
                    }else {
                        s="/uid/"+login.getUserid();
                    }
                        ShareUtil shareUtil=new ShareUtil(this);
                        // The image URL is Contants.URL_PRE plus the shop head path. Every share
                        // callback is empty, so share outcomes are ignored here.
                        shareUtil.showShare(Contants.SHARE_URL_SHOP,getString(R.string.share_shop_title),
                                getString(R.string.share_shop_content), Contants.URL_PRE+bean.getShophead() ,bean.getShopid()+s, new UMShareListener() {
                            @Override
                            public void onStart(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onResult(SHARE_MEDIA share_media) {

                            }

                            @Override
                            public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                            }

                            @Override
                            public void onCancel(SHARE_MEDIA share_media) {

                            }
                        });
                    break;
                case 3://举报
                    // Opens the report screen with the shop id.
                    Intent intent = new Intent(this, ReportActivity.class);
                    intent.putExtra("shopid", shopId);
                    startActivity(intent);
                    break;
                case 4://打电话
                    Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getPhone()));
                    // Places the call only if CALL_PHONE is already granted; otherwise this item
                    // does nothing, while the phone icon wired in initTop asks for the permission.
                    if (ActivityCompat.checkSelfPermission(ShopDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent1);
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        // Sets up the three lists and their listeners, then calls getData last, so the adapters
        // already exist when the shop response fills them.
        LinearLayoutManager leftManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvLeft.setLayoutManager(leftManager);
        // With no item animator, notifyItemChanged redraws rows without the default change
        // animation.
        rvLeft.setItemAnimator(null);
        leftAdapter = new ShopDetailLeftAdapter(this);
        leftAdapter.setListener(new ShopDetailLeftAdapter.MenuChangeListener() {
            @Override
            public void changeMenu(String id, String menu, int position) {
                tvMenu.setText(menu);
                currentMenu = position;
                getDish(position);
            }
        });
        rvLeft.setAdapter(leftAdapter);
        LinearLayoutManager rightManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvRight.setLayoutManager(rightManager);
        rvRight.setItemAnimator(null);
        rightAdapter = new ShopDetailRightAdapter(this);
        rightAdapter.setListener(new ShopDetailRightAdapter.itemClickListener() {
            @Override
            public void addClick(ShopDetailRightAdapter.DishHolder holder, int position) {
                // The fly animation runs from the row's add button to the cart icon, and its end
                // listener calls setAll; setAdd updates the counts at once.
                GoodsAnimUtil.setAnim(ShopDetailActivity.this, holder.ivAdd, rlShopCar);
                GoodsAnimUtil.setOnEndAnimListener(new onEndAnim());
                setAdd(position);
            }

            @Override
            public void subClick(ShopDetailRightAdapter.DishHolder holder, int position) {
                setSub(position);
            }

            @Override
            public void itemClick(ShopDetailRightAdapter.DishHolder holder, int position, ShopDetailBean.GoodsdetailsBean bean) {
                // shopId holds the intent extra until the shop response replaces it with the
                // server's value.
                if ("".equals(shopId)) {
                    Toast.makeText(ShopDetailActivity.this, "数据未加载完成", Toast.LENGTH_SHORT).show();
                } else {
                    Intent i = new Intent(ShopDetailActivity.this, GoodsDetailActivity.class);
                    // Passes the category index and row index along with the goods id; normal is
                    // always true from this screen.
                    i.putExtra("menu", currentMenu)
                            .putExtra("position", position)
                            .putExtra("goodsid", bean.getGoodsid())
                            .putExtra("normal", true);
                    startActivity(i);
                }
            }
        });
        rvRight.setAdapter(rightAdapter);
        LinearLayoutManager carManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShopCar.setLayoutManager(carManager);
        rvShopCar.setItemAnimator(null);
        shopCarAdapter = new ShopCarAdapter(this);
        shopCarAdapter.setListener(new ShopCarAdapter.ShopCarItemChangeListener() {
            // Plus button in the cart popup. It handles spec entries and plain entries for the
            // current mode, then calls setAll to refresh the totals.
            @Override
            public void add(int position, ShopCarAdapter.ShopCarIndex index, ShopCarAdapter.ShopCarHolder holder) {
                //有规格的处理
                if (index.getGuigePosition() != -1) {
                    // For an entry with a spec, both the spec count and its parent dish count are
                    // raised, so the dish row in the goods list changes too.
                    if (currentType == 1) {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num++;
                        ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        // Only this cart row is redrawn, because no entry was added or removed.
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.tNum++;
                        tvNum.setText("" + ShopCarUtils.tNum);
                        // rightAdapter holds only the category at currentMenu, so the dish row is
                        // redrawn only when the changed entry belongs to that category.
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else if (currentType == 2) {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num++;
                        ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.wNum++;
                        tvNum.setText("" + ShopCarUtils.wNum);
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num++;
                        ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.jNum++;
                        tvNum.setText("" + ShopCarUtils.jNum);
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    }
                } else {
                    // Entries without a spec carry guige position -1, and only the dish count
                    // changes.
                    if (currentType == 1) {
                        ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.tNum++;
                        tvNum.setText("" + ShopCarUtils.tNum);
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else if (currentType == 2) {
                        ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.wNum++;
                        tvNum.setText("" + ShopCarUtils.wNum);
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else {
                        ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num++;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.jNum++;
                        tvNum.setText("" + ShopCarUtils.jNum);
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    }
                }
                setAll();
            }

            // Minus button in the cart popup. It mirrors add, but after the decrement removeIndex
            // drops the entry once its count reaches 0, and the whole cart list is redrawn because
            // the rows after it move up.
            @Override
            public void sub(int position, ShopCarAdapter.ShopCarIndex index, ShopCarAdapter.ShopCarHolder holder) {
                //有规格的处理
                if (index.getGuigePosition() != -1) {
                    if (currentType == 1) {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num--;
                        ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        // Must follow the decrement, because removeIndex removes only when the
                        // count is already 0.
                        removeIndex(index);
                        // After a possible removal the adapter is given the updated list and
                        // redraws every row.
                        shopCarAdapter.setIndex(ShopCarUtils.tShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.tNum--;
                        if (ShopCarUtils.tNum > 0) {
                            tvNum.setText("" + ShopCarUtils.tNum);
                        } else {
                            // At a total of 0 the badge is hidden; setAll below applies the same
                            // rule again.
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else if (currentType == 2) {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num--;
                        ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.wShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.wNum--;
                        if (ShopCarUtils.wNum > 0) {
                            tvNum.setText("" + ShopCarUtils.wNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else {
                        ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition())).num--;
                        ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.jShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.jNum--;
                        if (ShopCarUtils.jNum > 0) {
                            tvNum.setText("" + ShopCarUtils.jNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    }
                } else {
                    // Plain entries (guige position -1) are matched in removeIndex by category and
                    // dish index alone.
                    if (currentType == 1) {
                        ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.tShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.tNum--;
                        if (ShopCarUtils.tNum > 0) {
                            tvNum.setText("" + ShopCarUtils.tNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else if (currentType == 2) {
                        ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.wShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.wNum--;
                        if (ShopCarUtils.wNum > 0) {
                            tvNum.setText("" + ShopCarUtils.wNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    } else {
                        ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num--;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.jShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.jNum--;
                        if (ShopCarUtils.jNum > 0) {
                            tvNum.setText("" + ShopCarUtils.jNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (currentMenu == index.getMenuPosition())
                            rightAdapter.notifyItemChanged(index.getDishPosition());
                    }
                }
                setAll();
            }
        });
        rvShopCar.setAdapter(shopCarAdapter);

        // Runs after all three adapters are attached, because the response writes into them.
        getData();

    }

    /**
     * ButterKnife.bind runs after super.onCreate, so tvPicNum is found only if the content view is
     * in place by then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Refreshes the badge for the current mode and recomputes allprice. When the shop has a sat
     * value, it also recomputes the full reduction, coupon and final price into ShopCarUtils,
     * where checkout and getEcoinNum read them.
     */
    private void setAll() {
        if (currentType == 1) {
            if (ShopCarUtils.tNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.tNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
        } else if (currentType == 2) {
            if (ShopCarUtils.wNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.wNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
        } else {
            if (ShopCarUtils.jNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.jNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
        }
        // The goods total before any discount comes from ShopCarUtils.getAllPrice for the current
        // mode.
        allprice = ShopCarUtils.getAllPrice(currentType);

        if (bean != null && bean.getSat() != null && !"".equals(bean.getSat())) {
            // With sat "1" the two discounts stack, and the coupon is chosen on the already
            // reduced amount. Example: allprice 100 with a reduction of 20 leaves 80; if
            // getYouhuijuan returns 5 for 80, endprice is 75.
            if ("1".equals(bean.getSat())) {
                //满减与优惠券叠加
                ShopCarUtils.manjian = ShopCarUtils.getManJian(ShopCarUtils.mj, allprice);
                double manjianPrice = allprice - ShopCarUtils.manjian;
                ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, manjianPrice);//菜品金额-满减金额
                ShopCarUtils.endprice = allprice-ShopCarUtils.manjian-ShopCarUtils.youhuijuan;
            } else if ("2".equals(bean.getSat())) {
                // With sat "2" only one discount applies, chosen by whether a full-reduction id is
                // set in ShopCarUtils.manjianId.
                ShopCarUtils.manjian = ShopCarUtils.getManJian(ShopCarUtils.mj, allprice);
                if ("".equals(ShopCarUtils.manjianId)) {
                    //未选满减，按优惠券计算
                    ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, allprice);
                    // With no reduction chosen, the coupon is picked on the full total: 100 minus
                    // a coupon of 10 gives 90.
                    ShopCarUtils.endprice = allprice - ShopCarUtils.youhuijuan;
                } else {
                    //已选满减，不再使用优惠券
                    ShopCarUtils.endprice = allprice - ShopCarUtils.manjian;
                    // A chosen reduction excludes coupons, so the coupon id and amount are
                    // cleared.
                    ShopCarUtils.youhuiId = "";
                    ShopCarUtils.youhuijuan = 0.0;
                }
            }
        }
        // Shows the total before discounts, rounded to two decimals; endprice is not displayed
        // here.
        tv_shop_cart_all_count.setText("¥" + NumberFormatUtil.round(allprice, 2));
    }

    /**
     * Appends a cart entry only when the dish count has just reached 1, so repeated adds of the
     * same dish keep a single entry. The first tap raises num from 0 to 1 and appends; the second
     * raises it to 2 and appends nothing. Callers must raise the count before calling.
     */
    public void addIndex(ShopCarAdapter.ShopCarIndex add) {
        if (currentType == 1) {
            if (ShopCarUtils.ts.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                ShopCarUtils.tShop.add(add);
                // Points the adapter at the mode's list again after the append.
                shopCarAdapter.setIndex(ShopCarUtils.tShop);
            }
        } else if (currentType == 2) {
            if (ShopCarUtils.wm.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                ShopCarUtils.wShop.add(add);
                shopCarAdapter.setIndex(ShopCarUtils.wShop);
            }
        } else {
            if (ShopCarUtils.jyg.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                ShopCarUtils.jShop.add(add);
                shopCarAdapter.setIndex(ShopCarUtils.jShop);
            }
        }
    }

    /**
     * Drops the entry for a spec (matched by category, dish and spec) or for a plain dish (matched
     * by category and dish). It does so only when the entry exists (position not -1) and the
     * matching count has already fallen to 0.
     */
    public void removeIndex(ShopCarAdapter.ShopCarIndex remove) {
        if (remove.getGuigePosition() != -1) {
            int position = getPosition(remove.getMenuPosition(), remove.getDishPosition(), remove.getGuigePosition());
            if (currentType == 1 && position != -1 && ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.ts.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition())).num == 0 ) {
                ShopCarUtils.tShop.remove(position);
            } else if (currentType == 2 && position != -1 && ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.wm.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition())).num == 0 ) {
                ShopCarUtils.wShop.remove(position);
            } else if (currentType == 3 && position != -1 && ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.jyg.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition())).num == 0) {
                ShopCarUtils.jShop.remove(position);
            }
        } else {
            int position = getPosition(remove.getMenuPosition(), remove.getDishPosition());
            if (currentType == 1 && position != -1 && ShopCarUtils.ts.get(remove.getMenuPosition()).get(remove.getDishPosition()).num == 0) {
                ShopCarUtils.tShop.remove(position);
            } else if (currentType == 2 && position != -1 && ShopCarUtils.wm.get(remove.getMenuPosition()).get(remove.getDishPosition()).num == 0) {
                ShopCarUtils.wShop.remove(position);
            } else if (currentType == 3 && position != -1 && ShopCarUtils.jyg.get(remove.getMenuPosition()).get(remove.getDishPosition()).num == 0) {
                ShopCarUtils.jShop.remove(position);
            }
        }
    }

    /**
     * Returns the index of the cart entry in the current mode's list that matches category, dish
     * and spec, or -1 when none matches.
     */
    private int getPosition(int menu, int dish, int guige) {
        if (currentType == 1) {
            for (int i = 0; i < ShopCarUtils.tShop.size(); i++) {
                if (menu == ShopCarUtils.tShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.tShop.get(i).getDishPosition()
                        && guige == ShopCarUtils.tShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        } else if (currentType == 2) {
            for (int i = 0; i < ShopCarUtils.wShop.size(); i++) {
                if (menu == ShopCarUtils.wShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.wShop.get(i).getDishPosition()
                        && guige == ShopCarUtils.wShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < ShopCarUtils.jShop.size(); i++) {
                if (menu == ShopCarUtils.jShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.jShop.get(i).getDishPosition()
                        && guige == ShopCarUtils.jShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Works like the spec overload but ignores the spec position, returning the first entry with
     * the same category and dish, or -1.
     */
    private int getPosition(int menu, int dish) {
        if (currentType == 1) {
            for (int i = 0; i < ShopCarUtils.tShop.size(); i++) {
                if (menu == ShopCarUtils.tShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.tShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        } else if (currentType == 2) {
            for (int i = 0; i < ShopCarUtils.wShop.size(); i++) {
                if (menu == ShopCarUtils.wShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.wShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        } else {
            for (int i = 0; i < ShopCarUtils.jShop.size(); i++) {
                if (menu == ShopCarUtils.jShop.get(i).getMenuPosition()
                        && dish == ShopCarUtils.jShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Empties the current mode's cart. For each entry it zeroes the dish count and, where present,
     * the spec count, then resets the running total, clears the entry list and redraws both
     * adapters. Counts of dishes with no entry are left as they are.
     */
    private void clearPosition() {
        // The badge is hidden first; callers then run setAll, which keeps it hidden because the
        // total is now 0.
        tvNum.setVisibility(View.GONE);
        if (currentType == 1) {
            for (ShopCarAdapter.ShopCarIndex i : ShopCarUtils.tShop) {
                if (i.getGuigePosition() != -1) {
                    ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.ts.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition())).num = 0;
                }
                ShopCarUtils.ts.get(i.getMenuPosition()).get(i.getDishPosition()).num = 0;
            }
            ShopCarUtils.tNum = 0;
            ShopCarUtils.tShop.clear();
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.setData(ShopCarUtils.ts);
        } else if (currentType == 2) {
            for (ShopCarAdapter.ShopCarIndex i : ShopCarUtils.wShop) {
                if (i.getGuigePosition() != -1) {
                    ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.wm.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition())).num = 0;
                }
                ShopCarUtils.wm.get(i.getMenuPosition()).get(i.getDishPosition()).num = 0;
            }
            ShopCarUtils.wNum = 0;
            ShopCarUtils.wShop.clear();
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.setData(ShopCarUtils.wm);
        } else {
            for (ShopCarAdapter.ShopCarIndex i : ShopCarUtils.jShop) {
                if (i.getGuigePosition() != -1) {
                    ((ShopDetailBean.GoodsdetailsBean.GoodsguigeBean) ShopCarUtils.jyg.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition())).num = 0;
                }
                ShopCarUtils.jyg.get(i.getMenuPosition()).get(i.getDishPosition()).num = 0;
            }
            ShopCarUtils.jNum = 0;
            ShopCarUtils.jShop.clear();
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.setData(ShopCarUtils.jyg);
        }
        shopCarAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Animation end callback from GoodsAnimUtil; it recomputes the cart figures through setAll.
     */
    class onEndAnim implements GoodsAnimUtil.OnEndAnimListener {
        @Override
        public void onEndAnim() {
            setAll();
        }
    }

    /**
     * Adds one unit of the tapped row in the current category. It raises the count, lets addIndex
     * create the entry on the first unit, points the cart adapter at the mode's lists again,
     * raises the running total and redraws the row.
     */
    private void setAdd(int position) {
        ShopCarAdapter.ShopCarIndex index = new ShopCarAdapter.ShopCarIndex(currentMenu, position);
        if (currentType == 1) {
            // The count must rise before addIndex, which tests for exactly 1.
            ShopCarUtils.ts.get(currentMenu).get(position).num++;
            addIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.setData(ShopCarUtils.ts);
            shopCarAdapter.notifyDataSetChanged();
            ShopCarUtils.tNum++;
        } else if (currentType == 2) {
            // In mode 2 the row index is checked against the category's list size; a row past the
            // end changes nothing.
            if (ShopCarUtils.wm.get(currentMenu).size() > position) {
                ShopCarUtils.wm.get(currentMenu).get(position).num++;
                addIndex(index);
                shopCarAdapter.setIndex(ShopCarUtils.wShop);
                shopCarAdapter.setData(ShopCarUtils.wm);
                shopCarAdapter.notifyDataSetChanged();
                ShopCarUtils.wNum++;
            }
        } else {
            ShopCarUtils.jyg.get(currentMenu).get(position).num++;
            addIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.setData(ShopCarUtils.jyg);
            shopCarAdapter.notifyDataSetChanged();
            ShopCarUtils.jNum++;
        }
        // Totals are refreshed later by the animation end listener set in addClick, not here.
        rightAdapter.notifyItemChanged(position);
    }

    /**
     * Removes one unit of the tapped row. It lowers the count and the running total, lets
     * removeIndex drop the entry at 0, points the cart adapter at the mode's lists again, redraws
     * the row and ends with setAll.
     */
    private void setSub(int position) {
        ShopCarAdapter.ShopCarIndex index = new ShopCarAdapter.ShopCarIndex(currentMenu, position);
        if (currentType == 1) {
            // The decrement comes before removeIndex, which removes only when the count is 0.
            ShopCarUtils.ts.get(currentMenu).get(position).num--;
            ShopCarUtils.tNum--;
            if (ShopCarUtils.tNum > 0) {
                tvNum.setText("" + ShopCarUtils.tNum);
            } else {
                // Shows "0" for now; setAll at the end hides the badge whenever the total is not
                // above 0.
                tvNum.setText("0");
            }
            removeIndex(index);
            shopCarAdapter.setData(ShopCarUtils.ts);
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.notifyDataSetChanged();

        } else if (currentType == 2) {
            ShopCarUtils.wm.get(currentMenu).get(position).num--;
            shopCarAdapter.setData(ShopCarUtils.wm);
            ShopCarUtils.wNum--;
            if (ShopCarUtils.wNum > 0) {
                tvNum.setText("" + ShopCarUtils.wNum);
            } else {
                tvNum.setText("0");
            }
            removeIndex(index);
            shopCarAdapter.setData(ShopCarUtils.wm);
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.notifyDataSetChanged();
        } else {
            ShopCarUtils.jyg.get(currentMenu).get(position).num--;
            shopCarAdapter.setData(ShopCarUtils.jyg);
            ShopCarUtils.jNum--;
            tvNum.setText("" + ShopCarUtils.jNum);
            if (ShopCarUtils.jNum > 0) {
                tvNum.setText("" + ShopCarUtils.jNum);
            } else {
                tvNum.setText("0");
            }
            removeIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.notifyDataSetChanged();
        }

        rightAdapter.notifyItemChanged(position);
        // Recomputes badge visibility, total and discounts after the change.
        setAll();
    }


    /**
     * Handles clicks for the views registered in findViewById.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The browse icon and the banner both fetch the shop's image list and open the viewer
            // only when the list is non-empty.
            case R.id.iv_liulan:
            case R.id.iv_activity_shop_detail_banner:
                showDialog();
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_SHOPIMAGS) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideDialog();
                        // The loading dialog is hidden on both the error and response paths.
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                Gson gson = new Gson();
                                // Gson maps the response into PicWatcherClass. The list is passed
                                // as a Serializable extra, so its ImagesBean elements must be
                                // Serializable.
                                PicWatcherClass pics = gson.fromJson(response, PicWatcherClass.class);
                                if (pics.getImages()!=null&&pics.getImages().size()>0) {
                                    Intent intent = new Intent(ShopDetailActivity.this, PicWatcherActivity.class);
                                    intent.putExtra("imgs", (Serializable) pics.getImages());
                                    startActivity(intent);
                                }else{
                                    Toast.makeText(ShopDetailActivity.this, "该商铺没有上传主图", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any status other than 1 shows the network toast; a JSON parse
                                // error only prints the stack trace.
                                Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                // The request carries only the shop id, and clicent sends it.
                httpsUtils.addParam("shopid", shopId);
                httpsUtils.clicent();
                break;
            case R.id.ll_shop_detail_tang_shi:
                // Choosing the mode already shown is ignored; otherwise initView moves the
                // underline and changeLabel switches the lists, cart and badge.
                if (currentType != 1) {
                    currentType = 1;
                    initView();
                    changeLabel();
                }
                break;
            case R.id.ll_shop_detail_wai_mai:
                if (currentType != 2) {
                    currentType = 2;
                    initView();
                    changeLabel();
                }
                break;
            case R.id.tv_shop_cart_checkout://结算
                //在这里进入判断，是否登录了账号，没登录则需要登录，登陆了账号之后直接跳转
                if (MyApplication.getLogin() == null) {
                    // Ordering requires a login; without one, only this toast appears.
                    Toast(this, "您还未登录，请先登录再下单");
                } else {

                    // flag 1 allows ordering; any other value, or shop data not loaded yet, only
                    // shows a toast.
                    if(bean != null && bean.getFlag()==1){
                        //营业，可以下单
                        showDialog();
                        //查询是否开启了使用E币支付
                        if (bean != null && bean.getState() == 1){
                            // With state 1 the e-coin balance is fetched, and getEcoinNum opens
                            // the order screen itself; otherwise the order screen opens at once
                            // with the current emoney.
                            getEcoinNum();
                        }else {
                            hideDialog();
                            jumpToOrder();
                        }
                    }else {
                        Toast(this,"店铺未营业！");
                    }
                }
                break;

            case R.id.ll_shop_car_list:
                // Tapping the open cart popup closes it and restores the closed cart icon.
                llShopCarList.setVisibility(View.GONE);
                rlShopCar.setBackgroundResource(R.drawable.shape_circle_white);
                ivShopCar.setImageResource(R.drawable.btn_5);
                break;
            case R.id.tv_shop_car_window_clear:
                // clearPosition empties the current mode's cart, then setAll recomputes the
                // totals, which become 0.
                clearPosition();
                setAll();
                break;
            //小球界面
            case R.id.rl_shop_car_icon:
                // The cart icon toggles the popup and swaps its background and image to match.
                if (llShopCarList.getVisibility() == View.VISIBLE) {
                    llShopCarList.setVisibility(View.GONE);
                    rlShopCar.setBackgroundResource(R.drawable.shape_circle_white);
                    ivShopCar.setImageResource(R.drawable.btn_5);
                } else {
                    llShopCarList.setVisibility(View.VISIBLE);
                    rlShopCar.setBackgroundResource(R.drawable.shape_circle_orange);
                    ivShopCar.setImageResource(R.drawable.btn_32);
                }
                break;
            case R.id.ll_activity_shop_detail_shop_recommend:
                // Opens the recommendations with the shop name, which stays null until the shop
                // response arrives.
                startActivity(new Intent(this, UsersRecommendActivity.class)
                        .putExtra("title", shopName)
                        .putExtra("isSelf", false)
                        .putExtra("shopid", shopId));
                break;
            default:
                break;
        }
    }

    /**
     * Requests the shop details. On status 1 it fixes the mode, fills the header, stores coupons
     * and reduction rules, caches the category list and shows the first category's goods.
     * Responses that arrive after destruction are ignored.
     */
    private void getData() {
        HttpsUtils utils = new HttpsUtils(Contants.URL_SHOP_DETAIL_MA) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (!isDestroy) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Gson gson = new Gson();
                        int status = jsonObject.getInt("status");
                        // status 0 shows a failure toast; values other than 0 and 1 do nothing.
                        if (status == 0) {
                            Toast.makeText(ShopDetailActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                        } else if (status == 1) {
                            bean = gson.fromJson(response, ShopDetailBean.class);
                            // For type 0 the jyg tab is hidden. shopkind 1 hides the wai_mai tab
                            // and keeps mode 1, shopkind 2 hides the tang_shi tab and switches to
                            // mode 2, and any other shopkind keeps both tabs in mode 1.
                            if (type == 0) {
                                llJyg.setVisibility(View.GONE);
                                if (bean.getShopkind() == 1) {
                                    tv_shop_cart_fee.setVisibility(View.GONE);
                                    llWaiMai.setVisibility(View.GONE);
                                } else if (bean.getShopkind() == 2) {
                                    tv_shop_cart_fee.setVisibility(View.VISIBLE);
                                    llTangShi.setVisibility(View.GONE);
                                    currentType = 2;
                                }
                            } else {
                                // Any type other than 0, including the -1 default, selects mode 3
                                // and shows only the jyg underline.
                                currentType = 3;
                                tv_shop_cart_fee.setVisibility(View.VISIBLE);
                                llWaiMai.setVisibility(View.GONE);
                                llTangShi.setVisibility(View.GONE);
                                vJyg.setVisibility(View.VISIBLE);
                            }
                            // From here on, requests and intents use the server's shop id.
                            shopId = bean.getShopid();
                            shopName = bean.getShopName();
                            shopHead = bean.getShophead();
                            // The two amounts are parsed into ShopCarUtils only when the server
                            // sends them; otherwise the earlier static values stay.
                            if (bean.getPsmoney() != null) {
                                ShopCarUtils.psmoney = Double.parseDouble(bean.getPsmoney());
                            }
                            if (bean.getQsmoney() != null) {
                                ShopCarUtils.qsmoney = Double.parseDouble(bean.getQsmoney());
                            }
                            titleBar.setTitle(shopName);
                            // initTop appends star views on each call, so it runs once per
                            // successful response here.
                            initTop(bean);
                            initView();
                            // The category list comes from the goodskinds field; the TypeToken
                            // keeps the element type so Gson builds a typed List.
                            String shops = jsonObject.getString("goodskinds");
                            Type listType = new TypeToken<List<MenuBean.MsgBean.Menu>>() {
                            }.getType();
                            List<MenuBean.MsgBean.Menu> serverData = gson.fromJson(shops, listType);
                            //优惠券
                            String yh = jsonObject.getString("yh");
                            listType = new TypeToken<List<ShopDiscountBean.CouponsBean>>() {
                            }.getType();
                            // Coupons, and the reduction rules from bean.getManjian, go into
                            // ShopCarUtils for setAll. initMenu must run before initDish, because
                            // initDish sizes the mode's goods lists from the category list that
                            // initMenu caches.
                            ShopCarUtils.coupons = gson.fromJson(yh, listType);

                            //满减
                            ShopCarUtils.mj = bean.getManjian();

                            //初始化菜单
                            initMenu(serverData);
                            //加载菜单的列表
                            initDish(bean.getGoodsdetails());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // The user id and token are sent only when logged in.
        utils.addParam("shopid", shopId);
        Login login = MyApplication.getLogin();
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
        }
        // Location is sent when MyApplication.isSuccess is true; otherwise both coordinates are
        // sent as empty strings.
        if (MyApplication.isSuccess) {
            utils.addParam("lng1", MyApplication.user.longitude + "");
            utils.addParam("lat1", MyApplication.user.latitude + "");
        } else {
            utils.addParam("lng1", "");
            utils.addParam("lat1", "");
        }
        utils.clicent();
    }

    /**
     * Caches the category list in the current mode's static field only while that field is still
     * null, then shows the cached list. Later calls, including changeLabel's initMenu(null), reuse
     * the cache and ignore serverData.
     */
    private void initMenu(List<MenuBean.MsgBean.Menu> serverData) {
        if (currentType == 1) {
            if (ShopCarUtils.mTs == null) {
                ShopCarUtils.mTs = serverData;
            }
            leftAdapter.setmData(ShopCarUtils.mTs);
        } else if (currentType == 2) {
            if (ShopCarUtils.mWm == null) {
                ShopCarUtils.mWm = serverData;
            }
            leftAdapter.setmData(ShopCarUtils.mWm);
        } else {
            if (ShopCarUtils.mJyg == null) {
                ShopCarUtils.mJyg = serverData;
            }
            leftAdapter.setmData(ShopCarUtils.mJyg);
        }
    }

    /**
     * Seeds the current mode's goods lists once per cache. While the first category still has type
     * 1, it appends one empty list per category, puts serverData at index 0 and sets that type to
     * 0, so later calls only show the first category. Example: 4 categories append 4 lists, and
     * the first is replaced by the server list.
     */
    private void initDish(List<ShopDetailBean.GoodsdetailsBean> serverData) {
        if (currentType == 1) {
            // type 1 on a category marks its goods as not yet loaded; getDish reads the same flag.
            if (ShopCarUtils.mTs != null && ShopCarUtils.mTs.size() > 0 && ShopCarUtils.mTs.get(0).type == 1) {
                for (int i = 0; i < ShopCarUtils.mTs.size(); i++) {
                    List<ShopDetailBean.GoodsdetailsBean> temp = new ArrayList<>();
                    ShopCarUtils.ts.add(temp);
                }
                if (serverData != null) {
                    // A null serverData leaves the first category's list empty.
                    ShopCarUtils.ts.set(0, serverData);
                }
                ShopCarUtils.mTs.get(0).type = 0;
            }
            // The goods cached for the first category are shown in the right list.
            if (ShopCarUtils.ts != null && ShopCarUtils.ts.size() > 0) {
                rightAdapter.setData(ShopCarUtils.ts.get(0));
            }
        } else if (currentType == 2) {
            if (ShopCarUtils.mWm != null && ShopCarUtils.mWm.size() > 0 && ShopCarUtils.mWm.get(0).type == 1) {
                for (int i = 0; i < ShopCarUtils.mWm.size(); i++) {
                    List<ShopDetailBean.GoodsdetailsBean> temp = new ArrayList<>();
                    ShopCarUtils.wm.add(temp);
                }
                if (serverData != null) {
                    ShopCarUtils.wm.set(0, serverData);
                }
                ShopCarUtils.mWm.get(0).type = 0;
            }
            if (ShopCarUtils.wm != null && ShopCarUtils.wm.size() > 0) {
                rightAdapter.setData(ShopCarUtils.wm.get(0));
            }
        } else {
            if (ShopCarUtils.mJyg != null && ShopCarUtils.mJyg.size() > 0 && ShopCarUtils.mJyg.get(0).type == 1) {
                for (int i = 0; i < ShopCarUtils.mJyg.size(); i++) {
                    List<ShopDetailBean.GoodsdetailsBean> temp = new ArrayList<>();
                    ShopCarUtils.jyg.add(temp);
                }
                if (serverData != null) {
                    ShopCarUtils.jyg.set(0, serverData);
                }
                ShopCarUtils.mJyg.get(0).type = 0;
            }
            if (ShopCarUtils.jyg != null && ShopCarUtils.jyg.size() > 0) {
                rightAdapter.setData(ShopCarUtils.jyg.get(0));
            }
        }
    }

    /**
     * Shows the goods of category position for the current mode. It fetches them once while the
     * category still has type 1 and otherwise reuses the cached list. The mode's goods list must
     * already have at least position + 1 entries, which initDish provides.
     */
    private void getDish(final int position) {
        if (currentType == 1) {
            // The fetch sends the category's cid; on status 1 the response replaces the
            // placeholder list at the same index and sets type to 0.
            if (ShopCarUtils.mTs.get(position).type == 1) {
                HttpsUtils utils = new HttpsUtils(Contants.URL_SHOP_DISH_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            // status 0 shows a toast and leaves the placeholder and type as they
                            // were.
                            if (status == 0) {
                                Toast.makeText(ShopDetailActivity.this, "菜单不存在", Toast.LENGTH_SHORT).show();
                            } else if (status == 1) {
                                //加载菜单的列表
                                String shops = jsonObject.getString("goods");
                                // The TypeToken keeps the element type so Gson yields a List of
                                // GoodsdetailsBean.
                                Type listType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> serverData = new Gson().fromJson(shops, listType);
                                ShopCarUtils.ts.set(position, serverData);
                                rightAdapter.setData(ShopCarUtils.ts.get(position));
                                ShopCarUtils.mTs.get(position).type = 0;
                            } else {
                                // Statuses other than 0 and 1 cache an empty list but keep type 1,
                                // so the next tap fetches again.
                                ShopCarUtils.ts.set(position, new ArrayList<ShopDetailBean.GoodsdetailsBean>());
                                rightAdapter.setData(ShopCarUtils.ts.get(position));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                utils.addParam("cid", ShopCarUtils.mTs.get(position).getCid());
                utils.clicent();
            } else {
                // Already fetched, so the list is shown from the cache without a request.
                rightAdapter.setData(ShopCarUtils.ts.get(position));
            }
        } else if (currentType == 2) {
            // Mode 2 follows the same fetch-once rule, using mWm and wm.
            if (ShopCarUtils.mWm.get(position).type == 1) {
                HttpsUtils utils = new HttpsUtils(Contants.URL_SHOP_DISH_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                Toast.makeText(ShopDetailActivity.this, "菜单不存在", Toast.LENGTH_SHORT).show();
                            } else if (status == 1) {
                                //加载菜单的列表
                                String shops = jsonObject.getString("goods");
                                Type listType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> serverData = new Gson().fromJson(shops, listType);
                                ShopCarUtils.wm.set(position, serverData);
                                rightAdapter.setData(ShopCarUtils.wm.get(position));
                                ShopCarUtils.mWm.get(position).type = 0;
                            } else {
                                ShopCarUtils.wm.set(position, new ArrayList<ShopDetailBean.GoodsdetailsBean>());
                                rightAdapter.setData(ShopCarUtils.wm.get(position));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                utils.addParam("cid", ShopCarUtils.mWm.get(position).getCid());
                utils.clicent();
            } else {
                rightAdapter.setData(ShopCarUtils.wm.get(position));
            }
        } else {
            // The remaining mode follows the same rule, using mJyg and jyg.
            if (ShopCarUtils.mJyg.get(position).type == 1) {
                HttpsUtils utils = new HttpsUtils(Contants.URL_SHOP_DISH_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 0) {
                                Toast.makeText(ShopDetailActivity.this, "菜单不存在", Toast.LENGTH_SHORT).show();
                            } else if (status == 1) {
                                //加载菜单的列表
                                String shops = jsonObject.getString("goods");
                                Type listType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> serverData = new Gson().fromJson(shops, listType);
                                ShopCarUtils.jyg.set(position, serverData);
                                rightAdapter.setData(ShopCarUtils.jyg.get(position));
                                ShopCarUtils.mJyg.get(position).type = 0;
                            } else {
                                ShopCarUtils.jyg.set(position, new ArrayList<ShopDetailBean.GoodsdetailsBean>());
                                rightAdapter.setData(ShopCarUtils.jyg.get(position));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                utils.addParam("cid", ShopCarUtils.mJyg.get(position).getCid());
                utils.clicent();
            } else {
                rightAdapter.setData(ShopCarUtils.jyg.get(position));
            }
        }
    }

    /**
     * Switches the screen to the new currentType. It recomputes totals, shows the delivery fee
     * label for modes 2 and 3, sets the badge, loads or reuses that mode's categories and goods,
     * and points the cart adapter at that mode's cart.
     */
    private void changeLabel() {
        // setAll runs first, with currentType already changed, so the total reflects the newly
        // chosen mode.
        setAll();
        if (currentType == 2) {
            tv_shop_cart_fee.setVisibility(View.VISIBLE);
            if (ShopCarUtils.wNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.wNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            // With no cached categories for mode 2, the categories and goods for this shop kind
            // are requested, and the response feeds initMenu and initDish in that order.
            if (ShopCarUtils.mWm == null) {
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_SHOP_CHANGE_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                Gson gson = new Gson();
                                String menus = jsonObject.getString("goodsKinds");
                                Type menuType = new TypeToken<List<MenuBean.MsgBean.Menu>>() {
                                }.getType();
                                List<MenuBean.MsgBean.Menu> serverData = gson.fromJson(menus, menuType);
                                String dishes = jsonObject.getString("goodsDetails");
                                Type dishType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> Data = gson.fromJson(dishes, dishType);
                                initMenu(serverData);
                                initDish(Data);
                            } else {
                                Toast.makeText(ShopDetailActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                };
                httpsUtils.addParam("shopid", shopId);
                // shopkindid carries the mode number, 2 on this path.
                httpsUtils.addParam("shopkindid", "" + currentType);
                httpsUtils.clicent();
            } else {
                //显示经营的第一个
                initMenu(null);
                // With a cache, initMenu(null) shows the cached categories and getDish(0) shows
                // the first category.
                getDish(0);
            }
            // The cart adapter switches to this mode's cart at once, without waiting for the
            // request.
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.setData(ShopCarUtils.wm);
            shopCarAdapter.notifyDataSetChanged();
        } else if (currentType == 3) {
            tv_shop_cart_fee.setVisibility(View.VISIBLE);
            if (ShopCarUtils.jNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.jNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }

            // In mode 3 the fetch is decided by whether the jyg goods lists exist, not by the
            // category cache.
            if (ShopCarUtils.jyg == null) {
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_SHOP_CHANGE_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                Gson gson = new Gson();
                                String menus = jsonObject.getString("goodsKinds");
                                Type menuType = new TypeToken<List<MenuBean.MsgBean.Menu>>() {
                                }.getType();
                                List<MenuBean.MsgBean.Menu> serverData = gson.fromJson(menus, menuType);
                                String dishes = jsonObject.getString("goodsDetails");
                                Type dishType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> Data = gson.fromJson(dishes, dishType);
                                initMenu(serverData);
                                initDish(Data);
                            } else {
                                Toast.makeText(ShopDetailActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                };
                httpsUtils.addParam("shopid", shopId);
                httpsUtils.addParam("shopkindid", "" + currentType);
                httpsUtils.clicent();
            } else {
                //显示经营的第一个
                initMenu(null);
                getDish(0);
            }
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.setData(ShopCarUtils.jyg);
            shopCarAdapter.notifyDataSetChanged();
        } else {
            // Mode 1 hides the delivery fee label.
            tv_shop_cart_fee.setVisibility(View.GONE);
            if (ShopCarUtils.tNum > 0) {
                tvNum.setVisibility(View.VISIBLE);
                tvNum.setText("" + ShopCarUtils.tNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }

            // Mode 1 fetches only while mTs is null, and otherwise reuses it as mode 2 does.
            if (ShopCarUtils.mTs == null) {
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_SHOP_CHANGE_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int status = jsonObject.getInt("status");
                            if (status == 1) {
                                Gson gson = new Gson();
                                String menus = jsonObject.getString("goodsKinds");
                                Type menuType = new TypeToken<List<MenuBean.MsgBean.Menu>>() {
                                }.getType();
                                List<MenuBean.MsgBean.Menu> serverData = gson.fromJson(menus, menuType);
                                String dishes = jsonObject.getString("goodsDetails");
                                Type dishType = new TypeToken<List<ShopDetailBean.GoodsdetailsBean>>() {
                                }.getType();
                                List<ShopDetailBean.GoodsdetailsBean> Data = gson.fromJson(dishes, dishType);
                                initMenu(serverData);
                                initDish(Data);
                            } else {
                                Toast.makeText(ShopDetailActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                };
                httpsUtils.addParam("shopid", shopId);
                httpsUtils.addParam("shopkindid", "" + currentType);
                httpsUtils.clicent();
            } else {
                //显示经营的第一个
                initMenu(null);
                getDish(0);
            }
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.setData(ShopCarUtils.ts);
            shopCarAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 初始化顶部商户信息
     */
    private void initTop(ShopDetailBean bean) {
        // Fills the header from the shop bean and wires the header views that need shop data. It
        // appends star views to llStars and llReviewsStars, so it is meant to run once per loaded
        // shop.
        tv_activity_shop_detail_shop_month_people.setText("月销" + bean.getSaleNum() + "笔 | 人均" + bean.getPingJun() + "元");
        // The delivery fee label uses the raw psmoney string from the bean.
        tv_shop_cart_fee.setText("(另需配送费¥" + bean.getPsmoney() + ")");
        // The banner and shop icon fall back to the launcher icon when loading fails.
        Glide.with(this).load(Contants.URL_PRE + bean.getImage()).error(R.mipmap.ic_launcher).into(ivShopBanner);
        tvPicNum.setText(""+bean.getImageNum());
        // The browse icon is clickable only when the shop reports at least one image; the banner
        // stays clickable either way.
        if (bean.getImageNum()<=0){
            ivWatcher.setClickable(false);
        }else{
            ivWatcher.setClickable(true);
        }
        GlideImgManager.glideLoader(this, Contants.URL_PRE + bean.getShophead(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, ivShopIcon, 1);
        titleBar.setTitle(bean.getShopName());
        tvShopName.setText(bean.getShopName());
        // Five stars are drawn, with the first getFenShu of them filled: a score of 3 gives 3
        // filled stars and 2 gray ones.
        for (int i = 0; i < 5; i++) {
            ImageView star = new ImageView(this);
            if (i < bean.getFenShu()) {
                star.setImageResource(R.drawable.home_icon_1);
            } else {
                star.setImageResource(R.drawable.home_icon_1_gray);
            }
            llStars.addView(star);
        }

        // A non-zero coupon total fills both coupon views; zero hides them both.
        if (bean.getAllQuan() != 0) {
            tvDiscount.setText("进店领价值" + bean.getAllQuan() + "元的优惠券");
            tvPicDiscount.setText("¥" + bean.getAllQuan());
        } else {
            llDiscount.setVisibility(View.GONE);
            ll_shop_detail_pic_discount.setVisibility(View.GONE);
        }
        // Both coupon views open the discount screen with the shop's name and id.
        tvDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopDetailActivity.this, ShopDiscountsActivity.class);
                i.putExtra("shopname", bean.getShopName());
                i.putExtra("shopid", bean.getShopid());
                startActivity(i);
            }
        });
        ll_shop_detail_pic_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopDetailActivity.this, ShopDiscountsActivity.class);
                i.putExtra("shopname", bean.getShopName());
                i.putExtra("shopid", bean.getShopid());
                startActivity(i);
            }
        });
        tvAddress.setText(bean.getAddress());
        // The address opens navigation with the shop's coordinates, name and address.
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dao_hang_zuo_biao", "onClick: "+bean.getLat1()+" "+bean.getLng1());
                Intent i2 = new Intent(ShopDetailActivity.this, NavigationActivity.class);
                i2.putExtra("endLat", bean.getLat1());
                i2.putExtra("endLon", bean.getLng1());
                i2.putExtra("ShopName", bean.getShopName());
                i2.putExtra("ShopAddress", bean.getAddress());
                startActivity(i2);
            }
        });
        // Chat receives the shop id, name and phone.
        ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShopDetailActivity.this, ChatActivity.class)
                .putExtra("shopid",bean.getShopid())
                        .putExtra("shopname",bean.getShopName())
                        .putExtra("phone",bean.getPhone())
                )
                ;
            }
        });
        ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//打电话需要动态获取权限
                // Without CALL_PHONE: if a rationale should be shown, the app's settings page
                // opens; otherwise the permission is requested with code 1000, which
                // onRequestPermissionsResult answers. With the permission, the call starts at
                // once.
                if (ContextCompat.checkSelfPermission(ShopDetailActivity.this,
                        Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {//用户还未授予程序打电话的权限
                    if (ActivityCompat.shouldShowRequestPermissionRationale(ShopDetailActivity.this,
                            Manifest.permission.CALL_PHONE)) {//用户之前拒绝过授权，引导到设置页
                        Toast.makeText(ShopDetailActivity.this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(ShopDetailActivity.this,
                                new String[]{Manifest.permission.CALL_PHONE}, 1000);
                    }
                    // requestPermissions returns before the user answers, so on that path this
                    // check still finds the permission missing.
                    if (ActivityCompat.checkSelfPermission(ShopDetailActivity.this,
                            Manifest.permission.CALL_PHONE)
                            != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(ShopDetailActivity.this, "请开启您的通话权限",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CallPhone(bean.getPhone());
                }
            }
        });
        // Joins recommended goods names with single spaces and no trailing space: names A, B, C
        // give "A B C". A null list hides the recommendation row, while an empty list leaves the
        // text empty.
        String recommend = "";
        if (bean.getRecommend() != null) {
            for (int i = 0; i < bean.getRecommend().size(); i++) {
                if (i == bean.getRecommend().size() - 1) {
                    recommend += bean.getRecommend().get(i).getGoodsname();
                } else {
                    recommend += bean.getRecommend().get(i).getGoodsname() + " ";
                }
            }
            tvRecommend.setText(recommend);
        } else {
            llReCommend.setVisibility(View.GONE);
        }
        //评价
        if (bean.getEvaluate() != null && bean.getEvaluate().getNum() != 0) {
            // Reached only when a review summary exists with a non-zero count; tapping opens the
            // review list with the shop id and the intent type. Otherwise the whole review area is
            // hidden.
            llReviews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(ShopDetailActivity.this, PingJiaActivity.class)
                            .putExtra("shopid", bean.getShopid())
                            .putExtra("type", type));
                }
            });
            tvGood.setText(bean.getEvaluate().getPercentage());
            tvReviewCount.setText("共" + bean.getEvaluate().getNum() + "个消费评价");
            GlideImgManager.glideLoader(this, Contants.URL_PRE + bean.getEvaluate().getUserphoto(), R.mipmap.ic_launcher, R.mipmap.ic_launcher, cimgREviewUserIcon, 0);
            tvReviewName.setText(bean.getEvaluate().getUsername());
            // Uses the same five-star rule as the header, with the reviewer's score.
            for (int i = 0; i < 5; i++) {
                ImageView view = new ImageView(this);
                if (i < bean.getEvaluate().getFenshu()) {
                    view.setImageResource(R.drawable.home_icon_1);
                } else {
                    view.setImageResource(R.drawable.home_icon_1_gray);
                }
                llReviewsStars.addView(view);
            }
            tvReviewName.setText(bean.getEvaluate().getUsername());
            if (bean.getEvaluate().getAddtime() != null && !"".equals(bean.getEvaluate().getAddtime())) {
                // Only the text before the first space of the review time is shown, e.g. "x y"
                // shows "x".
                String[] split = bean.getEvaluate().getAddtime().split(" ");
                tvReviewDate.setText(split[0]);
            }
            tvReviewContent.setText(bean.getEvaluate().getContent());
        } else {
            llReviews.setVisibility(View.GONE);
        }
    }
    /**
     * 直接拨打电话
     */
    private void CallPhone(String phone) {
        // ACTION_CALL dials directly and needs CALL_PHONE; both callers check for the permission
        // or obtain it first.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }
    /**
     * Code 1000 is the phone request from initTop. A grant dials the shop; a denial or an empty
     * result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//同意
                    CallPhone(bean.getPhone());
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request 1300 is the order screen opened by jumpToOrder. Result 1301 empties the current
     * mode's cart and, when logged in, reloads the user's coupons for this shop into ShopCarUtils.
     * Every other request code is forwarded to the share SDK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1300) {
            if (resultCode == 1301) {
                //下单完成，清除购物车
                showDialog();
                // The cart and totals are reset at once; the coupon request then runs with the
                // loading dialog still shown.
                clearPosition();
                setAll();
                //在同一个页面我们从新请求优惠券
                Login login = MyApplication.getLogin();
                if (login != null) {
                    HttpsUtils utils = new HttpsUtils(Contants.URL_DISCOUNT_LIST_MA) {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            hideDialog();
                            Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            hideDialog();
                            Log.i("======", response);
                            try {
                                JSONObject result = new JSONObject(response);
                                int status = result.getInt("status");
                                // status 5 means the token check failed, and the saved login is
                                // cleared; status 1 replaces the coupon list.
                                if (status == 5) {
                                    Toast.makeText(ShopDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                    MyApplication.saveLogin(null);
                                } else if (status == 1) {
                                    Gson gson = new Gson();
                                    // This local bean is the coupon response and shadows the shop
                                    // bean field inside the callback.
                                    ShopDiscountBean bean = gson.fromJson(response, ShopDiscountBean.class);
                                    //保存优惠数据
                                    ShopCarUtils.coupons = bean.getCoupons();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    utils.addParam("userid", login.getUserid());
                    utils.addParam("token", login.getToken());
                    utils.addParam("shopid", shopId);
                    utils.clicent();
                } else {
                    hideDialog();
                    Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Toggles the shop's collect state on the server. Status 1 flips isCollect and rebuilds the
     * menu dialog so its icon changes; status 9, or no login, sends the user to login and closes
     * this screen.
     */
    private void collectShop(String shopid) {
        HttpsUtils utils = new HttpsUtils(Contants.COLLECT_SHOP) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(ShopDetailActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt("status");
                    if (status == 1) {
                        Toast(ShopDetailActivity.this, "操作成功");
                        isCollect = !isCollect;
                        // Rebuilding replaces the dialog instance, so the next menu tap shows the
                        // new icon.
                        initMenuFragment(isCollect);
                    } else if (status == 9) {
                        intentActivity(ShopDetailActivity.this, LoginActivity.class, null);
                        Toast.makeText(ShopDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast(ShopDetailActivity.this, "操作失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("shopid", shopid);
            utils.addParam("token", login.getToken());
            utils.clicent();
        } else {
            intentActivity(this, LoginActivity.class, null);
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Asks whether the shop is collected and builds the menu dialog from the answer. Status 2
     * means collected and 3 not collected; 1 sends the user to login and closes the screen; any
     * other value keeps isCollect. The loading dialog from initDatas is hidden in both callbacks,
     * and without a login the screen closes at once.
     */
    private void selectCollectShop(String shopid) {
        HttpsUtils utils = new HttpsUtils(Contants.SELECT_COLLECT_SHOP) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(ShopDetailActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                try {
                    JSONObject result = new JSONObject(response);
                    int status = result.getInt("status");
                    if (status == 1) {
                        intentActivity(ShopDetailActivity.this, LoginActivity.class, null);
                        Toast.makeText(ShopDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (status == 2) {
                        isCollect = true;
                    } else if (status == 3) {
                        isCollect = false;
                    }
                    initMenuFragment(isCollect);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hideDialog();
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("shopid", shopid);
            utils.addParam("token", login.getToken());
            utils.clicent();
        } else {
            intentActivity(this, LoginActivity.class, null);
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Reads the user's e-coin settings. Status 3 works out emoney and opens the order screen;
     * status 1 clears the login and closes the screen; 0 or 2 only shows a toast.
     */
    private void getEcoinNum() {
        HttpsUtils utils = new HttpsUtils(Contants.URL_ECION) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(ShopDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                Log.i("=====", response);
                // The response is parsed twice: first for the status, then, for status 3, into
                // OnlineReservationActivity.EcoinBean for the balance fields.
                ECoinDetails eCoinDetails = new Gson().fromJson(response, ECoinDetails.class);
                int status = eCoinDetails.getStatus();

                if (status == 3) {
                    OnlineReservationActivity.EcoinBean ebean = new Gson().fromJson(response, OnlineReservationActivity.EcoinBean.class);
                    if (ebean.getSelEmoney().getEstatus() == 1) {
                        // The cap is ten coins per unit of endprice, truncated: endprice 12.34
                        // gives 123, so a balance of 200 is cut to 123 and a balance of 80 stays
                        // 80. With estatus other than 1, emoney is 0.
                        int all = (int) (ShopCarUtils.endprice * 10);//得到最多的e币抵扣数
                        if (ebean.getSelEmoney().getEmoney() > all) {
                            emoney = all;
                        } else {
                            emoney = ebean.getSelEmoney().getEmoney();
                        }
                    } else {
                        emoney = 0;
                    }
                    jumpToOrder();
                } else if (status == 1) {
                    Toast.makeText(ShopDetailActivity.this, "登录超时，请重新下单", Toast.LENGTH_SHORT).show();
                    MyApplication.saveLogin(null);
                    intentActivity(ShopDetailActivity.this, LoginActivity.class, null);
                    finish();
                } else if (status == 2 || status == 0) {
                    Toast.makeText(ShopDetailActivity.this, "e币账户获取失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
            utils.clicent();
        } else {
            hideDialog();
            Toast.makeText(this, "登录超时，请重新下单", Toast.LENGTH_SHORT).show();
            intentActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    /**
     * 跳转到订单填写页
     */
    private void jumpToOrder() {
        // Opens the order screen for the current mode only when its cart has entries, otherwise
        // shows a toast. Mode 1 goes to OnlineReservationActivity with extra shop details (score,
        // sales, average, flag); modes 2 and 3 go to WmOrderDetailActivity. Every path uses
        // request code 1300, which onActivityResult handles.
        if (currentType == 1) {
            if (ShopCarUtils.tShop != null && ShopCarUtils.tShop.size() > 0) {
                Intent i = new Intent(this, OnlineReservationActivity.class);
                i.putExtra("shopid", shopId);
                i.putExtra("shopname", bean.getShopName());
                i.putExtra("shophead", bean.getShophead());
                i.putExtra("fenshu", bean.getFenShu());
                i.putExtra("yuexiao", bean.getSaleNum());
                i.putExtra("renjun", bean.getPingJun());
                i.putExtra("emoney", emoney);
                i.putExtra("flag", bean.getFlag());
                i.putExtra("type", currentType);
                startActivityForResult(i, 1300);
            } else {
                Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
            }
        } else if (currentType == 2) {
            if (ShopCarUtils.wShop != null && ShopCarUtils.wShop.size() > 0) {
                Intent i = new Intent(this, WmOrderDetailActivity.class);
                i.putExtra("shopid", shopId);
                i.putExtra("shopname", bean.getShopName());
                i.putExtra("shophead", bean.getShophead());
                i.putExtra("type", currentType);
                i.putExtra("emoney", emoney);
                startActivityForResult(i, 1300);
            } else {
                Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
            }
        } else if (currentType == 3) {
            if (ShopCarUtils.jShop != null && ShopCarUtils.jShop.size() > 0) {
                Intent i = new Intent(this, WmOrderDetailActivity.class);
                i.putExtra("shopid", shopId);
                i.putExtra("shopname", bean.getShopName());
                i.putExtra("shophead", bean.getShophead());
                i.putExtra("type", currentType);
                i.putExtra("emoney", emoney);
                startActivityForResult(i, 1300);
            } else {
                Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Gson model of the shop image response: a status and a list of image entries.
     */
    public static class PicWatcherClass {
        private int status;
        private List<ImagesBean> images;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public List<ImagesBean> getImages() {
            return images;
        }

        public void setImages(List<ImagesBean> images) {
            this.images = images;
        }

        /**
         * Serializable so the list can be passed as an intent extra to PicWatcherActivity.
         */
        public static class ImagesBean implements Serializable{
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
