/*
 * Shows one goods item loaded from the server and lets the user add it to a cart, per option, then
 * move on to an order screen. The cart lives in static lists in ShopCarUtils. When the detail
 * request returns, the response fills bean and sets currentType from goodskind. When the screen
 * was not opened from a shop list, it also appends a one-dish list so that currentMenu and
 * position can address the dish. The banner, labels, option grid and cart list are then built. Add
 * and subtract change a dish count, the chosen option's count, a per-type total and an index list
 * of cart entries together, and setAll redraws the badge and price.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.GuiGeAdapter;
import com.lansavik.jyg_userside.adapter.ShopCarAdapter;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.ECoinDetails;
import com.lansavik.jyg_userside.bean.Login;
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks on the option-confirm and checkout views and on items of the context menu dialog;
 * other views get inner listeners. The cart logic keys on currentType: 1 uses ts/tShop/tNum and 2
 * uses wm/wShop/wNum. Any other value mostly uses jyg/jShop/jNum, but addIndex, removeIndex,
 * getPosition, clearPosition and jumpToOrder act on those lists only when the value is 3.
 */
public class GoodsDetailActivity extends BaseFragmentActivity implements View.OnClickListener, OnMenuItemClickListener {

    private BGABanner bga_pic_ecoinmanage;                                   //轮播
    private CommTitleBar title_bar;                                                    //标题栏
    private TextView tv_shop_cart_fee;                                                 //商店的配送费
    private TextView tv_shop_cart_checkout;                                            //下单
    private TextView tv_shop_cart_all_count;                                           //总价(购物车)
    private TextView tv_skip_shop;                                                     //跳转到店铺
    private TextView tv_goods_name, tv_goods_yueshou, tv_goods_jieshao, tv_goods_price;
    private TextView tv_jiaru_gouwuche;                                                //加入购物车
    private TextView tv_guige, tv_goods_tuijian, tv_detail_content;
    private TextView tv_guige_miaoshu;
    /**
     * Parsed detail response. It is null until the request returns status 1, so several click
     * paths check it before acting.
     */
    private GoodDetail bean;
    /**
     * goodsid comes from the launching intent and is sent with the detail, collect and share
     * calls. shopid is filled from the response and is sent with the coupon refresh after an order
     * returns.
     */
    private String shopid = "", goodsid = "", goodname = "", goodprice = "";
    private String shopname, shophead;
    private String diejia;
    /**
     * fenshu, yuexiao and renjun are only passed as extras to the type 1 order screen.
     */
    private int fenshu;
    private int yuexiao;
    private int renjun;
    private RelativeLayout rl_xuanze_guige;                                              //点击弹出规格
    /**
     * Option list taken from the detail response. On the non-shop path the same list object is
     * also set on the appended cart dish, so counts written there show up here.
     */
    private List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> guige;
    private LinearLayout ll_xiangqing;

    private RelativeLayout rl_shop_car_icon;                                             //点击显示购物车
    //购物车信息
    private LinearLayout llShopCarInfo, llShopCarList;
    private ImageView ivShopCar;
    private RecyclerView rvShopCar;
    /**
     * +/- row that replaces the add-to-cart button once the dish has a count. tvTopNum shows that
     * count, and tvNum shows the per-type total badge.
     */
    private LinearLayout llAddSubItem;
    private ImageView ivAdd, ivSub;
    private TextView tvTopNum;
    private TextView tvNum;
    private TextView tvClear;
    //商品菜单
    private int currentMenu = 0;
    //1是团购，2代表外卖，3代表简约购
    private int currentType = 0;
    private final int TS = 1, WM = 2, JYG = 3, OTHER = 4;
    /**
     * Dish index inside the list at currentMenu. It is -1 when a 'normal' launch left it out, and
     * 0 when this screen appends its own one-dish list.
     */
    private int position = 0;
    //规格
    private RelativeLayout rlGuiGe;
    private RecyclerView rvGuige;
    /**
     * -1 until an option is confirmed. It is set to 0 for goods without options so add works at
     * once. setAdd and setSub use it as the option index.
     */
    private int currentGuiGe = -1;
    private TextView tvGuiGeOk;
    private TextView tvGuiGePrice;
    private RelativeLayout rlShopCar;
    private GuiGeAdapter guiGeAdapter;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Last cart sum from ShopCarUtils.getAllPrice. It is shown in the bottom bar and is the base
     * for the discount math in setAll.
     */
    private double allprice;

    /**
     * Null until initMenuFragment runs after a successful load, so the title-bar button does
     * nothing before then.
     */
    private MyMenuDialog mMenuDialogFragment;
    private ArrayList<MenuObject> menuObjects;
    /**
     * Static handle to the latest instance. It is set in main and cleared in onDestroy only while
     * it still points here.
     */
    public static GoodsDetailActivity activity;

    private FragmentManager fragmentManager;
    //E币数量，初始为0
    private int emoney = 0;
    // 判断选中的是哪个规格
    private int temp = -1;

    private int isZ = 0;

    public void setIsZ(int isZ) {
        this.isZ = isZ;
    }

    /**
     * True when the intent's 'normal' extra says menu, type and position indices were supplied,
     * meaning the dish already exists in the shared cart lists.
     */
    private boolean isShopIn = false;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_goods_detail);
    }

    @Override
    protected void findViewById() {
        tv_guige_miaoshu = (TextView) findViewById(R.id.tv_guige_miaoshu);

        tv_shop_cart_checkout = (TextView) findViewById(R.id.tv_shop_cart_checkout);
        tv_shop_cart_fee = (TextView) findViewById(R.id.tv_shop_cart_fee);
        tv_shop_cart_all_count = (TextView) findViewById(R.id.tv_shop_cart_all_count);
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        bga_pic_ecoinmanage = (BGABanner) findViewById(R.id.bga_pic_ecoinmanage);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_yueshou = (TextView) findViewById(R.id.tv_goods_yueshou);
        tv_goods_jieshao = (TextView) findViewById(R.id.tv_goods_jieshao);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);
        tv_jiaru_gouwuche = (TextView) findViewById(R.id.tv_jiaru_gouwuche);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_goods_tuijian = (TextView) findViewById(R.id.tv_goods_tuijian);
        tv_detail_content = (TextView) findViewById(R.id.tv_detail_content);
        rl_xuanze_guige = (RelativeLayout) findViewById(R.id.rl_xuanze_guige);
        ll_xiangqing = (LinearLayout) findViewById(R.id.ll_xiangqing);
        rlShopCar = (RelativeLayout) findViewById(R.id.rl_shop_car_icon);
        ivShopCar = (ImageView) findViewById(R.id.iv_shop_car_icon);
        llShopCarInfo = (LinearLayout) findViewById(R.id.ll_shop_car_info);
        llShopCarList = (LinearLayout) findViewById(R.id.ll_shop_car_list);
        rvShopCar = (RecyclerView) findViewById(R.id.rv_shop_car_window_list);
        llAddSubItem = (LinearLayout) findViewById(R.id.ll_item_shop_car_window);
        ivAdd = (ImageView) findViewById(R.id.iv_item_shop_car_window_add);
        ivSub = (ImageView) findViewById(R.id.iv_item_shop_car_window_sub);
        tvTopNum = (TextView) findViewById(R.id.tv_item_shop_car_window_num);
        tvNum = (TextView) findViewById(R.id.tv_count);
        tvClear = (TextView) findViewById(R.id.tv_shop_car_window_clear);
        // rlShopCar was looked up with this same id, so both fields refer to one view.
        rl_shop_car_icon = (RelativeLayout) findViewById(R.id.rl_shop_car_icon);

        rlGuiGe = (RelativeLayout) findViewById(R.id.rl_layout_good_detail_guige);
        rvGuige = (RecyclerView) findViewById(R.id.rv_good_detail_guige);
        tvGuiGeOk = (TextView) findViewById(R.id.tv_good_detail_guige_ok);
        tvGuiGePrice = (TextView) findViewById(R.id.tv_good_detail_guige_price);

        tv_skip_shop = (TextView) findViewById(R.id.tv_skip_shop);

        // Only these two views route to onClick(View). The cart and option views get their own
        // listeners once data is loaded.
        tvGuiGeOk.setOnClickListener(this);
        tv_shop_cart_checkout.setOnClickListener(this);
        //把点击事件添加给 跳转到店铺
        tv_skip_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean is null before the detail response, so taps before loading do nothing. The
                // 'type' extra is 0 for types 1 and 2 and 1 for type 3. It is left out for any
                // other value, such as -1.
                if (bean != null) {
                    Intent intent = new Intent(GoodsDetailActivity.this, ShopDetailActivity.class);
                    intent.putExtra("shopid", bean.getGoodsDetails().getShopid());
                    if (currentType == 1 || currentType == 2) {
                        intent.putExtra("type", 0);
                    } else if (currentType == 3) {
                        intent.putExtra("type", 1);
                    }
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void intActionBar() {
        Intent i = getIntent();
        goodsid = i.getStringExtra("goodsid");
        isShopIn = i.getBooleanExtra("normal", false);
        // With 'normal' set, missing extras default to -1. Without it, menu and position start at
        // 0 and type stays -1 until the response's goodskind arrives. goodskind also overwrites
        // any type taken from the intent.
        if (isShopIn) {
            currentMenu = i.getIntExtra("menu", -1);
            currentType = i.getIntExtra("type", -1);
            position = i.getIntExtra("position", -1);
        } else {
            currentMenu = 0;
            position = 0;
            currentType = -1;
        }
        title_bar.setTitle("商品详情");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        fragmentManager = getSupportFragmentManager();
        title_bar.setRight1View(R.mipmap.nav_6, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is created only after the detail load, hence the null check.
                if (mMenuDialogFragment != null) {
                    mMenuDialogFragment.show(fragmentManager, MyMenuDialog.TAG);
                }
            }
        });
    }

    @Override
    protected void main() {
        // The static handle is stored before the detail request starts.
        activity = this;
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_good_detail_guige_ok:
                // 如果选中了规格
                if (temp != -1) {
                    currentGuiGe = temp;
                    tv_guige.setText(guige.get(currentGuiGe).getGname());
                    tv_goods_price.setText("¥" + guige.get(currentGuiGe).getPrice());
                    // After confirming, the screen shows either the add button or the +/- row with
                    // the count stored on that option. The count is read from the shared dish at
                    // currentMenu/position: ts for type 1, wm for type 2, jyg for anything else.
                    if (currentType == 1) {
                        if (ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        } else {
                            tv_jiaru_gouwuche.setVisibility(View.GONE);
                            llAddSubItem.setVisibility(View.VISIBLE);
                            tvTopNum.setText(ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num + "");
                        }
                    } else if (currentType == 2) {
                        if (ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        } else {
                            tv_jiaru_gouwuche.setVisibility(View.GONE);
                            llAddSubItem.setVisibility(View.VISIBLE);
                            tvTopNum.setText(ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num + "");
                        }
                    } else {
                        if (ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        } else {
                            tv_jiaru_gouwuche.setVisibility(View.GONE);
                            llAddSubItem.setVisibility(View.VISIBLE);
                            tvTopNum.setText(ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num + "");
                        }
                    }
                } else {
                    Toast.makeText(this, "请选择规格", Toast.LENGTH_SHORT).show();
                }
                rlGuiGe.setVisibility(View.GONE);
                break;
            case R.id.tv_shop_cart_checkout:
                // Checks run in this order: login, then a known currentType (-1 means the detail
                // has not loaded), then shopflag '2'. That last check stops the order before any
                // progress dialog is shown.
                if (MyApplication.getLogin() == null) {
                    Toast(this, "您还未登录，请先登录再下单");
                } else {
                    if (currentType == -1) {
                        Toast(this, getString(R.string.qing_jian_cha_nin_de_wang_luo_lian_jie));
                    } else {
                        // 如果店铺未营业，弹出
                        if (bean != null) {
                            if ("2".equals(bean.getGoodsDetails().getShopflag())) {
                                Toast(this, "店铺未营业！");
                                return;
                            }
                        }
                        // The progress dialog is hidden in getEcoinNum's callbacks, or at once
                        // when no lookup is needed. Goods with state 1 fetch the coin balance
                        // first; others jump to the order screen with the current emoney.
                        showDialog();
                        // 判断商品状态
                        if (bean != null && bean.getGoodsDetails().getState() == 1) {
                            getEcoinNum();
                        } else {
                            hideDialog();
                            jumpToOrder();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Posts goodsid to the detail URL. It adds userid and token when logged in, and lng1/lat1 when
     * MyApplication.isSuccess is set. On status 1 the whole screen is built from the reply. Status
     * 0 only shows a toast, and other statuses do nothing.
     */
    private void initData() {
        HttpsUtils utils = new HttpsUtils(Contants.URL_GOODS_DETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(GoodsDetailActivity.this, "网络连接异常，请检查网络设置", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("======", response);
                try {
                    JSONObject o = new JSONObject(response);
                    int status = o.getInt("status");
                    if (status == 0) {
                        Toast.makeText(GoodsDetailActivity.this, "信息错误", Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        Gson gson = new Gson();
                        bean = gson.fromJson(response, GoodDetail.class);
                        goodprice = bean.getGoodsDetails().getGoodsprice();
                        guige = bean.getGoodsDetails().getGoodsguige();
                        // psmoney and qsmoney are written only while the shared values are
                        // negative, so a value already held in ShopCarUtils is kept. The strings
                        // must parse as doubles.
                        if (bean.getGoodsDetails().getPsmoney() != null && ShopCarUtils.psmoney < 0) {
                            ShopCarUtils.psmoney = Double.parseDouble(bean.getGoodsDetails().getPsmoney());
                        }
                        if (bean.getGoodsDetails().getQsmoney() != null && ShopCarUtils.qsmoney < 0) {
                            ShopCarUtils.qsmoney = Double.parseDouble(bean.getGoodsDetails().getQsmoney());
                        }
                        //优惠券和满减
                        JSONObject goodsDetail = o.getJSONObject("goodsDetails");
                        // 'yh' and 'manjian' are read as text and parsed by Gson into typed lists
                        // that replace ShopCarUtils.coupons and ShopCarUtils.mj. A missing key
                        // throws JSONException; the catch below only logs it, and all later setup
                        // is skipped.
                        String yh = goodsDetail.getString("yh");
                        Type listType = new TypeToken<List<ShopDiscountBean.CouponsBean>>() {
                        }.getType();
                        ShopCarUtils.coupons = gson.fromJson(yh, listType);
                        String mj = goodsDetail.getString("manjian");
                        listType = new TypeToken<List<ShopDetailBean.ManJianBean>>() {
                        }.getType();
                        ShopCarUtils.mj = gson.fromJson(mj, listType);
                        //商店信息
                        shopid = bean.getGoodsDetails().getShopid();
                        shopname = bean.getGoodsDetails().getShopname();
                        shophead = bean.getGoodsDetails().getShophead();
                        // currentType now follows the server's goodskind, replacing any value from
                        // the intent. Everything after this line branches on it.
                        currentType = bean.getGoodsDetails().getGoodskind();
                        //设置价格
                        setAll();
                        // When opened from elsewhere the dish is not in the shared cart. A new
                        // one-item list is appended to ts, wm or jyg and currentMenu points at it:
                        // with 4 lists already in ts, the new one is index 3, and position stays
                        // 0. The fields are set on b after it is added, which works because the
                        // list holds the same object.
                        if (!isShopIn) {
                            ShopDetailBean.GoodsdetailsBean b = new ShopDetailBean.GoodsdetailsBean();
                            b.setGoodsid(goodsid);
                            List<ShopDetailBean.GoodsdetailsBean> temp = new ArrayList<ShopDetailBean.GoodsdetailsBean>();
                            temp.add(b);
                            if (currentType == 1) {
                                ShopCarUtils.ts.add(temp);
                                currentMenu = ShopCarUtils.ts.size() - 1;
                                b.setGoodsprice(bean.getGoodsDetails().getGoodsprice());
                                b.setGoodsguige(bean.getGoodsDetails().getGoodsguige());
                                b.setGoodsname(bean.getGoodsDetails().getGoodsname());
                                b.setImage(bean.getGoodsDetails().getImage());
                                b.setFlag(bean.getGoodsDetails().getFlag());
                            } else if (currentType == 2) {
                                ShopCarUtils.wm.add(temp);
                                currentMenu = ShopCarUtils.wm.size() - 1;
                                b.setGoodsprice(bean.getGoodsDetails().getGoodsprice());
                                b.setGoodsguige(bean.getGoodsDetails().getGoodsguige());
                                b.setGoodsname(bean.getGoodsDetails().getGoodsname());
                                b.setImage(bean.getGoodsDetails().getImage());
                                b.setFlag(bean.getGoodsDetails().getFlag());
                            } else {
                                ShopCarUtils.jyg.add(temp);
                                currentMenu = ShopCarUtils.jyg.size() - 1;
                                b.setGoodsprice(bean.getGoodsDetails().getGoodsprice());
                                b.setGoodsguige(bean.getGoodsDetails().getGoodsguige());
                                b.setGoodsname(bean.getGoodsDetails().getGoodsname());
                                b.setImage(bean.getGoodsDetails().getImage());
                                b.setFlag(bean.getGoodsDetails().getFlag());
                            }
                        }
                        //初始化
                        initBannerAndMes(bean);
                        // initRecyclerView creates shopCarAdapter. The add, subtract and clear
                        // listeners wired just before this call need it when they are tapped.
                        initRecyclerView();
                        // goodsCollect '1' builds the menu with the collected icon. equals is
                        // called on the value itself, so the key must be present.
                        if (bean.getGoodsDetails().getGoodsCollect().equals("1")) {
                            initMenuFragment(true);
                        } else {
                            initMenuFragment(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Parameters are added after the callbacks are defined, and clicent sends the request.
        utils.addParam("goodsid", goodsid);
        Login login = MyApplication.getLogin();
        if (login != null) {
            utils.addParam("userid", login.getUserid());
            utils.addParam("token", login.getToken());
        }
        if (MyApplication.isSuccess) {
            utils.addParam("lng1", MyApplication.user.longitude + "");
            utils.addParam("lat1", MyApplication.user.latitude + "");
        }
        utils.clicent();
    }

    /**
     * Fills the labels and banner from the loaded goods and wires the option, add, subtract, clear
     * and cart-toggle listeners. When called from initData, the parameter and this.bean are the
     * same object.
     */
    private void initBannerAndMes(GoodDetail bean) {
        tv_shop_cart_fee.setText("(另需配送费¥" + this.bean.getGoodsDetails().getPsmoney() + ")");
        //月销量
        tv_goods_yueshou.setText("（月销" + this.bean.getGoodsDetails().getSalenum() + "）");
        //轮播图与 商品的详细
        if (bean.getGoodsDetails().getOtherpic() != null && bean.getGoodsDetails().getOtherpic().size() > 0) {
            List<View> list = new ArrayList<>();
            ImageView first = new ImageView(this);
            first.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImgManager.glideLoader(this
                    , Contants.URL_PRE + this.bean.getGoodsDetails().getImage()
                    , R.mipmap.lunbo1, R.mipmap.lunbo1, first);
            list.add(first);
            for (String url : bean.getGoodsDetails().getOtherpic()) {
                Log.i("=============", "url:" + url);
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideImgManager.glideLoader(this, Contants.URL_PRE + url, R.mipmap.lunbo1, R.mipmap.lunbo1, imageView);
                list.add(imageView);
            }
            bga_pic_ecoinmanage.setData(list);
        } else {
            List<View> list = new ArrayList<>();
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideImgManager.glideLoader(this, Contants.URL_PRE + this.bean.getGoodsDetails().getImage(), R.mipmap.lunbo1, R.mipmap.lunbo1, imageView);
            list.add(imageView);
            bga_pic_ecoinmanage.setData(list);
        }
        // With options, the price starts at the base goodsprice and tapping the row opens the
        // option overlay. currentGuiGe stays -1, so add-to-cart opens the overlay instead of
        // adding.
        if (guige != null && guige.size() != 0) {
            //点击是要选择规格
            llAddSubItem.setVisibility(View.GONE);
            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
            tv_goods_price.setText("¥" + goodprice);
            rl_xuanze_guige.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rlGuiGe.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Without options, currentGuiGe 0 lets add-to-cart proceed at once. If the stored dish
            // already has a count, the +/- row replaces the button. An empty shared list or
            // position -1 skips that lookup.
            currentGuiGe = 0;
            rl_xuanze_guige.setClickable(false);
            tv_guige.setText("无规格");
            tv_goods_price.setText("¥" + goodprice);
            if (currentType == 1) {
                if (ShopCarUtils.ts != null && ShopCarUtils.ts.size() > 0 && position != -1 && ShopCarUtils.ts.get(currentMenu).get(position).num != 0) {
                    tvTopNum.setText(ShopCarUtils.ts.get(currentMenu).get(position).num + "");
                    tv_jiaru_gouwuche.setVisibility(View.GONE);
                    llAddSubItem.setVisibility(View.VISIBLE);
                }
            } else if (currentType == 2) {
                if (ShopCarUtils.wm != null && ShopCarUtils.wm.size() > 0 && position != -1 && ShopCarUtils.wm.get(currentMenu).get(position).num != 0) {
                    tvTopNum.setText(ShopCarUtils.wm.get(currentMenu).get(position).num + "");
                    tv_jiaru_gouwuche.setVisibility(View.GONE);
                    llAddSubItem.setVisibility(View.VISIBLE);
                }
            } else if (currentType == 3) {
                if (ShopCarUtils.jyg != null && ShopCarUtils.jyg.size() > 0 && position != -1 && ShopCarUtils.jyg.get(currentMenu).get(position).num != 0) {
                    tvTopNum.setText(ShopCarUtils.jyg.get(currentMenu).get(position).num + "");
                    tv_jiaru_gouwuche.setVisibility(View.GONE);
                    llAddSubItem.setVisibility(View.VISIBLE);
                }
            }
        }
        //商品详细信息
        tv_goods_name.setText(bean.getGoodsDetails().getGoodsname());
        tv_detail_content.setText(bean.getGoodsDetails().getContent());
        tv_goods_jieshao.setText(bean.getGoodsDetails().getContent());
        tv_goods_tuijian.setText("共有" + bean.getGoodsDetails().getRecommendnum() + "人推荐了这个商品");

        // Tapping the overlay background dismisses it without changing the confirmed option.
        rlGuiGe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGuiGe.setVisibility(View.GONE);
            }
        });

        //点击加入购物车
        tv_jiaru_gouwuche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setAdd changes the counts right away. The listener passed to GoodsAnimUtil calls
                // setAll, so badge and price refresh there rather than in setAdd.
                if (currentGuiGe != -1) {
                    GoodsAnimUtil.setAnim(GoodsDetailActivity.this, tv_jiaru_gouwuche, rlShopCar);
                    GoodsAnimUtil.setOnEndAnimListener(new onEndAnim());
                    setAdd(position);
                    tv_jiaru_gouwuche.setVisibility(View.GONE);
                    llAddSubItem.setVisibility(View.VISIBLE);
                } else if (currentGuiGe == -1) {
                    rlGuiGe.setVisibility(View.VISIBLE);
                }
            }
        });
        //增加购物车数量
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsAnimUtil.setAnim(GoodsDetailActivity.this, ivAdd, rlShopCar);
                GoodsAnimUtil.setOnEndAnimListener(new onEndAnim());
                setAdd(position);
            }
        });
        //减少购物车数量
        ivSub.setOnClickListener(new View.OnClickListener() {
            // Unlike add, subtract refreshes the totals at once with setAll.
            @Override
            public void onClick(View v) {
                setSub(position);
                setAll();
            }
        });
        //清空购物车
        tvClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // clearPosition resets every indexed entry of the current type, and then setAll
                // recomputes the now-empty totals.
                clearPosition();
                setAll();
            }
        });

        //购物车显示
        rl_shop_car_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the cart list, switching the icon background and image with it. Tapping
                // the open list closes it the same way.
                if (llShopCarList.getVisibility() == View.VISIBLE) {
                    llShopCarList.setVisibility(View.GONE);
                    rlShopCar.setBackgroundResource(R.drawable.shape_circle_white);
                    ivShopCar.setImageResource(R.drawable.btn_5);
                } else {
                    llShopCarList.setVisibility(View.VISIBLE);
                    rlShopCar.setBackgroundResource(R.drawable.shape_circle_orange);
                    ivShopCar.setImageResource(R.drawable.btn_32);
                }
            }
        });

        llShopCarList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llShopCarList.setVisibility(View.GONE);
                rlShopCar.setBackgroundResource(R.drawable.shape_circle_white);
                ivShopCar.setImageResource(R.drawable.btn_5);
            }
        });

    }

    /**
     * Builds the 6-column option grid and the cart list, then binds the cart adapter to the lists
     * of the current type. It must run after currentType and guige are set from the response.
     */
    private void initRecyclerView() {
        //规格弹出列表
        GridLayoutManager guiManager = new GridLayoutManager(this, 6);
        rvGuige.setLayoutManager(guiManager);
        rvGuige.setItemAnimator(null);
        guiGeAdapter = new GuiGeAdapter(this);
        // A grid tap only records temp and previews that option's price and description. The
        // choice takes effect when the confirm button is pressed.
        guiGeAdapter.setListener(new GuiGeAdapter.onItemClickListener() {
            @Override
            public void onClick(int position) {
                temp = position;
                if (guige != null && guige.size() > 0) {
                    tvGuiGePrice.setText("¥" + guige.get(position).getPrice());
                    tv_guige_miaoshu.setText(guige.get(position).getGcontent());
                }
            }
        });
        if (guige != null && guige.size() > 0) {
            // The first option is pre-marked with setSelect(1) and temp 0, so confirming without a
            // tap picks index 0.
            guige.get(0).setSelect(1);
            guiGeAdapter.setData(guige);
            temp = 0;
            tvGuiGePrice.setText("¥" + guige.get(0).getPrice());
            tv_guige_miaoshu.setText(guige.get(0).getGcontent());
            rvGuige.setAdapter(guiGeAdapter);
        } else {
            tv_guige.setText("无规格");
            tv_guige.setClickable(false);
        }

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvShopCar.setLayoutManager(manager);
        rvShopCar.setItemAnimator(null);
        shopCarAdapter = new ShopCarAdapter(this);
        // Listener for +/- inside cart rows. index gives the menu, dish and option positions into
        // the shared lists of the current type.
        shopCarAdapter.setListener(new ShopCarAdapter.ShopCarItemChangeListener() {
            @Override
            public void add(int position, ShopCarAdapter.ShopCarIndex index, ShopCarAdapter.ShopCarHolder holder) {
                int num;
                // For an option row, the option count and the dish count both rise. This keeps a
                // dish's num equal to the sum over its options: 2 of one option plus 1 of another
                // gives 3. notifyItemChanged is enough because no row appears or vanishes.
                if (index.getGuigePosition() != -1) {
                    if (currentType == 1) {
                        num = ++ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        ++ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.tNum++;
                        tvNum.setText("" + ShopCarUtils.tNum);
                    } else if (currentType == 2) {
                        num = ++ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        ++ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.wNum++;
                        tvNum.setText("" + ShopCarUtils.wNum);
                    } else {
                        num = ++ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        ++ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.jNum++;
                        tvNum.setText("" + ShopCarUtils.jNum);
                    }
                } else {
                    if (currentType == 1) {
                        num = ++ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.tNum++;
                        tvNum.setText("" + ShopCarUtils.tNum);
                    } else if (currentType == 2) {
                        num = ++ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.wNum++;
                        tvNum.setText("" + ShopCarUtils.wNum);
                    } else {
                        num = ++ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        shopCarAdapter.notifyItemChanged(position);
                        ShopCarUtils.jNum++;
                        tvNum.setText("" + ShopCarUtils.jNum);
                    }
                }
                // tvTopNum shows the count of the row just changed, and setAll makes the badge
                // visible and recomputes prices.
                tvTopNum.setText(num + "");

                setAll();
            }

            @Override
            public void sub(int position, ShopCarAdapter.ShopCarIndex index, ShopCarAdapter.ShopCarHolder holder) {
                int num;
                // Subtract mirrors add, then removeIndex drops the entry once its count reaches 0.
                // The whole list is rebound and notified because a row may disappear. The total
                // badge hides at 0, and the add button returns when the dish's count is 0.
                if (index.getGuigePosition() != -1) {
                    if (currentType == 1) {
                        num = --ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        --ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.tShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.tNum--;
                        if (ShopCarUtils.tNum > 0) {
                            tvNum.setText("" + ShopCarUtils.tNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    } else if (currentType == 2) {
                        num = --ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        --ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.wShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.wNum--;
                        if (ShopCarUtils.wNum > 0) {
                            tvNum.setText("" + ShopCarUtils.wNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    } else {
                        num = --ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).getGoodsguige().get(index.getGuigePosition()).num;
                        --ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.jShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.jNum--;
                        if (ShopCarUtils.jNum > 0) {
                            tvNum.setText("" + ShopCarUtils.jNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (currentType == 1) {
                        num = --ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.tShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.tNum--;
                        if (ShopCarUtils.tNum > 0) {
                            tvNum.setText("" + ShopCarUtils.tNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.ts.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    } else if (currentType == 2) {
                        num = --ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.wShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.wNum--;
                        if (ShopCarUtils.wNum > 0) {
                            tvNum.setText("" + ShopCarUtils.wNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.wm.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    } else {
                        num = --ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num;
                        removeIndex(index);
                        shopCarAdapter.setIndex(ShopCarUtils.jShop);
                        shopCarAdapter.notifyDataSetChanged();
                        ShopCarUtils.jNum--;
                        if (ShopCarUtils.jNum > 0) {
                            tvNum.setText("" + ShopCarUtils.jNum);
                        } else {
                            tvNum.setVisibility(View.GONE);
                        }
                        if (ShopCarUtils.jyg.get(index.getMenuPosition()).get(index.getDishPosition()).num == 0) {
                            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                            llAddSubItem.setVisibility(View.GONE);
                        }
                    }
                }

                // num is the changed row's own count. At 0 the add button comes back; any other
                // value updates tvTopNum.
                if (num == 0) {
                    llAddSubItem.setVisibility(View.GONE);
                    tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
                } else {
                    tvTopNum.setText(num + "");
                }

                setAll();
            }
        });
        rvShopCar.setAdapter(shopCarAdapter);

        // The adapter gets the index list and nested dish lists that match currentType. Any value
        // other than 1 or 2 uses the jyg lists.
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
    }

    /**
     * Positions match getMenuObjects: 0 is the close item and does nothing, 1 is collect and 2 is
     * share. Nothing happens before bean is loaded.
     */
    @Override
    public void onMenuItemClick(View clickedView, int position) {
        if (bean != null) {
            switch (position) {
                case 1://点击收藏/取消收藏
                    if (!goodsid.equals("")) {
                        collectGoods();
                    }
                    break;
                case 2://点击了分享
                    share();
                    break;
            }
        }
    }

    /**
     * One request serves both collecting and uncollecting, and the reply's status decides the
     * outcome. Status 1 rebuilds the menu with the collected icon, status 2 with the uncollected
     * icon, and 0 and 3 only show a toast. Without a login it opens LoginActivity and closes this
     * screen instead.
     */
    public void collectGoods() {
        // The dialog is hidden in both callbacks and on the no-login path.
        showDialog();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.GOODS_COLLECT) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(GoodsDetailActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                try {
                    JSONObject o = new JSONObject(response);
                    int status = o.getInt("status");
                    if (status == 1) {
                        Toast.makeText(GoodsDetailActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                        initMenuFragment(true);
                    } else if (status == 0) {
                        Toast.makeText(GoodsDetailActivity.this, "收藏失败", Toast.LENGTH_SHORT).show();
                    } else if (status == 2) {
                        Toast.makeText(GoodsDetailActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                        initMenuFragment(false);
                    } else if (status == 3) {
                        Toast.makeText(GoodsDetailActivity.this, "取消收藏失败", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("goodsid", goodsid);
            httpsUtils.clicent();
        } else {
            hideDialog();
            Toast.makeText(this, "登录超时，请重新下单", Toast.LENGTH_SHORT).show();
            intentActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    //点击分享
    public void share() {
        // Logged-in users get '/uid/' plus their userid appended to goodsid in the share payload.
        // For example, goodsid 12 and userid 7 give '12/uid/7'; otherwise only goodsid is sent.
        Login login = MyApplication.getLogin();
        String uid = "";
        if (login == null) {
            uid = "";
        } else {
            uid = "/uid/" + login.getUserid();
        }
        ShareUtil shareUtil = new ShareUtil(this);
        // The title is the share string plus the shop name, and the image is the main picture
        // under Contants.URL_PRE. All four listener callbacks are empty, so share outcomes are
        // ignored.
        shareUtil.showShare(Contants.SHARE_GOODS
                , getString(R.string.share_goods_title) + (bean != null ? bean.goodsDetails.getShopname() : "")
                , getString(R.string.share_goods_content), Contants.URL_PRE + bean.getGoodsDetails().getImage(),
                goodsid + uid,
                new UMShareListener() {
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
    }

    //添加购物车位置
    public void addIndex(ShopCarAdapter.ShopCarIndex add) {
        // Appends the entry to the type's index list only when the count has just become 1, so
        // each dish or dish/option pair is listed once: 0 to 1 adds, 1 to 2 does not. The option
        // count is read at currentGuiGe. This must run after the count is incremented.
        if (currentType == 1) {
            if (add.getGuigePosition() != -1) {
                if (ShopCarUtils.ts.get(add.getMenuPosition()).get(add.getDishPosition()).getGoodsguige().get(currentGuiGe).num == 1) {
                    ShopCarUtils.tShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.tShop);
                }
            } else {
                if (ShopCarUtils.ts.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                    ShopCarUtils.tShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.tShop);
                }
            }
        } else if (currentType == 2) {
            if (add.getGuigePosition() != -1) {
                if (ShopCarUtils.wm.get(add.getMenuPosition()).get(add.getDishPosition()).getGoodsguige().get(currentGuiGe).num == 1) {
                    ShopCarUtils.wShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.wShop);
                }
            } else {
                if (ShopCarUtils.wm.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                    ShopCarUtils.wShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.wShop);
                }
            }
        } else if (currentType == 3) {
            if (add.getGuigePosition() != -1) {
                if (ShopCarUtils.jyg.get(add.getMenuPosition()).get(add.getDishPosition()).getGoodsguige().get(currentGuiGe).num == 1) {
                    ShopCarUtils.jShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.jShop);
                }
            } else {
                if (ShopCarUtils.jyg.get(add.getMenuPosition()).get(add.getDishPosition()).num == 1) {
                    ShopCarUtils.jShop.add(add);
                    shopCarAdapter.setIndex(ShopCarUtils.jShop);
                }
            }
        }
    }

    //移除购物车位置
    public void removeIndex(ShopCarAdapter.ShopCarIndex remove) {
        // Finds the entry with getPosition and removes it only if its count is now 0. An entry
        // that is not found (-1), or a type outside 1 to 3, leaves the lists unchanged. Option
        // entries match on all three positions; plain ones match on menu and dish.
        if (remove.getGuigePosition() != -1) {
            int position = getPosition(remove.getMenuPosition(), remove.getDishPosition(), remove.getGuigePosition());
            if (currentType == 1 && position != -1 && ShopCarUtils.ts.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition()).num == 0) {
                ShopCarUtils.tShop.remove(position);
            } else if (currentType == 2 && position != -1 && ShopCarUtils.wm.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition()).num == 0) {
                ShopCarUtils.wShop.remove(position);
            } else if (currentType == 3 && position != -1 && ShopCarUtils.jyg.get(remove.getMenuPosition()).get(remove.getDishPosition()).getGoodsguige().get(remove.getGuigePosition()).num == 0) {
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
     * Linear search of the current type's index list for the first entry that matches menu, dish
     * and option. Returns -1 when none matches or when currentType is not 1, 2 or 3.
     */
    private int getPosition(int menu, int dish, int guige) {
        if (currentType == 1) {
            for (int i = 0; i < ShopCarUtils.tShop.size(); ++i) {
                if (menu == ShopCarUtils.tShop.get(i).getMenuPosition() && dish == ShopCarUtils.tShop.get(i).getDishPosition() && guige == ShopCarUtils.tShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        } else if (currentType == 2) {
            for (int i = 0; i < ShopCarUtils.wShop.size(); ++i) {
                if (menu == ShopCarUtils.wShop.get(i).getMenuPosition() && dish == ShopCarUtils.wShop.get(i).getDishPosition() && guige == ShopCarUtils.wShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        } else if (currentType == 3) {
            for (int i = 0; i < ShopCarUtils.jShop.size(); ++i) {
                if (menu == ShopCarUtils.jShop.get(i).getMenuPosition() && dish == ShopCarUtils.jShop.get(i).getDishPosition() && guige == ShopCarUtils.jShop.get(i).getGuigePosition()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Same search, ignoring the option position; used for dishes without options.
     */
    private int getPosition(int menu, int dish) {
        if (currentType == 1) {
            for (int i = 0; i < ShopCarUtils.tShop.size(); ++i) {
                if (menu == ShopCarUtils.tShop.get(i).getMenuPosition() && dish == ShopCarUtils.tShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        } else if (currentType == 2) {
            for (int i = 0; i < ShopCarUtils.wShop.size(); ++i) {
                if (menu == ShopCarUtils.wShop.get(i).getMenuPosition() && dish == ShopCarUtils.wShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        } else if (currentType == 3) {
            for (int i = 0; i < ShopCarUtils.jShop.size(); ++i) {
                if (menu == ShopCarUtils.jShop.get(i).getMenuPosition() && dish == ShopCarUtils.jShop.get(i).getDishPosition()) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Zeroes the option and dish counts of every entry in the current type's index list, then
     * empties the list and resets the total. The counts must be reset before clear(), since the
     * list is what locates them. For types outside 1 to 3, only the views are reset.
     */
    private void clearPosition() {
        tvNum.setVisibility(View.GONE);

        if (currentType == 1) {
            for (ShopCarAdapter.ShopCarIndex i : ShopCarUtils.tShop) {
                if (i.getGuigePosition() != -1) {
                    ShopCarUtils.ts.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition()).num = 0;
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
                    ShopCarUtils.wm.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition()).num = 0;
                }
                ShopCarUtils.wm.get(i.getMenuPosition()).get(i.getDishPosition()).num = 0;
            }
            ShopCarUtils.wNum = 0;
            ShopCarUtils.wShop.clear();
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.setData(ShopCarUtils.wm);
        } else if (currentType == 3) {
            for (ShopCarAdapter.ShopCarIndex i : ShopCarUtils.jShop) {
                if (i.getGuigePosition() != -1) {
                    ShopCarUtils.jyg.get(i.getMenuPosition()).get(i.getDishPosition()).getGoodsguige().get(i.getGuigePosition()).num = 0;
                }
                ShopCarUtils.jyg.get(i.getMenuPosition()).get(i.getDishPosition()).num = 0;
            }
            ShopCarUtils.jNum = 0;
            ShopCarUtils.jShop.clear();
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.setData(ShopCarUtils.jyg);
        }
        tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
        llAddSubItem.setVisibility(View.GONE);

        shopCarAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one unit of the dish at currentMenu/position. With a non-empty option list, the
     * currentGuiGe option count and the dish count both rise and the index records the option;
     * otherwise only the dish count rises. addIndex, the adapter rebind and the per-type total
     * follow, while badge and price are left to the caller.
     */
    private void setAdd(int position) {
        int num = 0;
        // The index is built from currentMenu and position. The option position is set on it only
        // for dishes that have options.
        ShopCarAdapter.ShopCarIndex index = new ShopCarAdapter.ShopCarIndex(currentMenu, position);

        if (currentType == 1) {
            if (ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = ++ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                ++ShopCarUtils.ts.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = ++ShopCarUtils.ts.get(currentMenu).get(position).num;
            }

            addIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.setData(ShopCarUtils.ts);
            shopCarAdapter.notifyDataSetChanged();
            ShopCarUtils.tNum++;
        } else if (currentType == 2) {
            if (ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = ++ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                ++ShopCarUtils.wm.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = ++ShopCarUtils.wm.get(currentMenu).get(position).num;
            }

            addIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.setData(ShopCarUtils.wm);
            shopCarAdapter.notifyDataSetChanged();
            ShopCarUtils.wNum++;
        } else {
            if (ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = ++ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                ++ShopCarUtils.jyg.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = ++ShopCarUtils.jyg.get(currentMenu).get(position).num;
            }

            addIndex(index);
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.setData(ShopCarUtils.jyg);
            shopCarAdapter.notifyDataSetChanged();
            ShopCarUtils.jNum++;
        }
        tvTopNum.setText(num + "");
    }

    /**
     * Removes one unit the same way setAdd adds one. The counts drop first, then the total (hiding
     * the badge at 0), then removeIndex runs, so an entry that reaches 0 leaves the cart list.
     */
    private void setSub(int position) {
        int num = 0;
        ShopCarAdapter.ShopCarIndex index = new ShopCarAdapter.ShopCarIndex(currentMenu, position);
        if (currentType == 1) {
            if (ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = --ShopCarUtils.ts.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                --ShopCarUtils.ts.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = --ShopCarUtils.ts.get(currentMenu).get(position).num;
            }
            ShopCarUtils.tNum--;
            if (ShopCarUtils.tNum > 0) {
                tvNum.setText("" + ShopCarUtils.tNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            removeIndex(index);
            shopCarAdapter.setData(ShopCarUtils.ts);
            shopCarAdapter.setIndex(ShopCarUtils.tShop);
            shopCarAdapter.notifyDataSetChanged();
        } else if (currentType == 2) {
            if (ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = --ShopCarUtils.wm.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                --ShopCarUtils.wm.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = --ShopCarUtils.wm.get(currentMenu).get(position).num;
            }
            ShopCarUtils.wNum--;
            if (ShopCarUtils.wNum > 0) {
                tvNum.setText("" + ShopCarUtils.wNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            removeIndex(index);
            shopCarAdapter.setData(ShopCarUtils.wm);
            shopCarAdapter.setIndex(ShopCarUtils.wShop);
            shopCarAdapter.notifyDataSetChanged();
        } else {
            if (ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige() != null && ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().size() > 0) {
                num = --ShopCarUtils.jyg.get(currentMenu).get(position).getGoodsguige().get(currentGuiGe).num;
                --ShopCarUtils.jyg.get(currentMenu).get(position).num;
                index.setGuigePosition(currentGuiGe);
            } else {
                num = --ShopCarUtils.jyg.get(currentMenu).get(position).num;
            }
            ShopCarUtils.jNum--;
            tvNum.setText("" + ShopCarUtils.jNum);
            if (ShopCarUtils.jNum > 0) {
                tvNum.setText("" + ShopCarUtils.jNum);
            } else {
                tvNum.setVisibility(View.GONE);
            }
            removeIndex(index);
            shopCarAdapter.setData(ShopCarUtils.jyg);
            shopCarAdapter.setIndex(ShopCarUtils.jShop);
            shopCarAdapter.notifyDataSetChanged();
        }

        // At 0 the +/- row swaps back to the add button; otherwise the new count is shown.
        if (num == 0) {
            llAddSubItem.setVisibility(View.GONE);
            tv_jiaru_gouwuche.setVisibility(View.VISIBLE);
        } else {
            tvTopNum.setText(num + "");
        }
    }

    /**
     * Refreshes the badge from the current type's total and recomputes allprice. When bean is
     * loaded, it also updates the shared manjian, youhuijuan and endprice values according to sat.
     * Only allprice is displayed.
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
        allprice = ShopCarUtils.getAllPrice(currentType);
        if(bean != null){
            if(bean.getGoodsDetails().getSat() != null && !"".equals(bean.getGoodsDetails().getSat())){
                // sat '1' stacks both discounts: manjian is computed from the full sum, then a
                // coupon is chosen against the reduced sum. For example, a sum of 50 with manjian
                // 5 looks up a coupon for 45, and a coupon of 3 leaves endprice 42.
                if("1".equals(bean.getGoodsDetails().getSat())){//满减优惠
                    ShopCarUtils.manjian = ShopCarUtils.getManJian(ShopCarUtils.mj, allprice);
                    double manjianPrice = allprice - ShopCarUtils.manjian;

                    ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, manjianPrice);
                    ShopCarUtils.endprice = allprice - ShopCarUtils.manjian - ShopCarUtils.youhuijuan;
                }else if("2".equals(bean.getGoodsDetails().getSat())){
                    ShopCarUtils.manjian = ShopCarUtils.getManJian(ShopCarUtils.mj, allprice);
                    if("".equals(ShopCarUtils.manjianId)){
                        ShopCarUtils.youhuijuan = ShopCarUtils.getYouhuijuan(ShopCarUtils.coupons, allprice);
                        ShopCarUtils.endprice = allprice - ShopCarUtils.youhuijuan;
                    }else {
                        ShopCarUtils.endprice = allprice - ShopCarUtils.manjian;
                    }
                }
            }
        }
        // The bar shows the pre-discount sum, rounded to 2 decimals by NumberFormatUtil.round.
        tv_shop_cart_all_count.setText("¥" + NumberFormatUtil.round(allprice, 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every order launch in jumpToOrder uses request 1300, but only result 1301 clears the
        // cart and refetches the coupons for shopid. Reply status 5 drops the saved login, status
        // 1 replaces ShopCarUtils.coupons, and anything else shows a toast.
        if (requestCode == 1300 && resultCode == 1301) {
            showDialog();
            // The cart is cleared before the request is sent, so it is emptied even if the coupon
            // call fails.
            clearPosition();
            setAll();
            //刷新优惠券
            Login login = MyApplication.getLogin();
            if(login != null){
                HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_DISCOUNT_LIST_MA) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideDialog();
                        Toast.makeText(GoodsDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        hideDialog();
                        Log.i("======", response);
                        try {
                            JSONObject o = new JSONObject(response);
                            int status = o.getInt("status");
                            if (status == 5) {
                                Toast.makeText(GoodsDetailActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                MyApplication.saveLogin(null);
                            } else if (status == 1) {
                                ShopDiscountBean bean = new Gson().fromJson(response, ShopDiscountBean.class);
                                ShopCarUtils.coupons = bean.getCoupons();
                            } else {
                                Toast.makeText(GoodsDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                };
                httpsUtils.addParam("userid", login.getUserid());
                httpsUtils.addParam("token", login.getToken());
                httpsUtils.addParam("shopid", shopid);
                httpsUtils.clicent();
            }else {
                hideDialog();
                Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the coin balance and then continues checkout. Status 3 ends in jumpToOrder; status 1
     * clears the login, opens LoginActivity and closes this screen. Statuses 0 and 2 show a toast,
     * and any other status only hides the dialog.
     */
    private void getEcoinNum() {
        HttpsUtils httpsUtils = new HttpsUtils(Contants.URL_ECION) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(GoodsDetailActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                Log.i("=====", response);
                ECoinDetails eCoinDetails = new Gson().fromJson(response, ECoinDetails.class);
                int status = eCoinDetails.getStatus();
                if (status == 3) {
                    OnlineReservationActivity.EcoinBean ebean = new Gson().fromJson(response, OnlineReservationActivity.EcoinBean.class);
                    // With estatus 1, the usable coins are capped at endprice times 10, truncated.
                    // An endprice of 12.34 gives 123, so a balance of 200 yields 123 and a balance
                    // of 80 yields 80. Any other estatus sends 0.
                    if (ebean.getSelEmoney().getEstatus() == 1) {
                        int all = (int) (ShopCarUtils.endprice * 10);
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
                    Toast.makeText(GoodsDetailActivity.this, "登录超时，请重新下单", Toast.LENGTH_SHORT).show();
                    MyApplication.saveLogin(null);
                    intentActivity(GoodsDetailActivity.this, LoginActivity.class, null);
                    finish();
                } else if (status == 2 || status == 0) {
                    Toast.makeText(GoodsDetailActivity.this, "e币账户获取失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        };
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.clicent();
        } else {
            hideDialog();
            Toast.makeText(this, "登录超时，请重新下单", Toast.LENGTH_SHORT).show();
            intentActivity(this, LoginActivity.class, null);
            finish();
        }
    }

    /**
     * Opens the order screen for the current type only when bean is loaded and that type's index
     * list has entries. Type 1 goes to OnlineReservationActivity with extra rating fields, and
     * types 2 and 3 go to WmOrderDetailActivity. Other types do nothing. Request 1300 lets
     * onActivityResult clear the cart afterwards.
     */
    private void jumpToOrder() {
        if (bean != null) {
            if (currentType == 1) {
                if (ShopCarUtils.tShop != null && ShopCarUtils.tShop.size() > 0) {
                    Intent i = new Intent(this, OnlineReservationActivity.class);
                    i.putExtra("shopid", shopid);
                    i.putExtra("shopname", shopname);
                    i.putExtra("shophead", bean.getGoodsDetails().getShophead());

                    i.putExtra("stars", fenshu);
                    i.putExtra("yuexiao", yuexiao);
                    i.putExtra("renjun", renjun);
                    i.putExtra("type", currentType);
                    i.putExtra("emoney", emoney);
                    startActivityForResult(i, 1300);
                } else {
                    Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
                }
            } else if (currentType == 2) {
                if (ShopCarUtils.wShop != null && ShopCarUtils.wShop.size() > 0) {
                    Intent i = new Intent(this, WmOrderDetailActivity.class);
                    i.putExtra("shopid", bean.getGoodsDetails().getShopid());
                    i.putExtra("shopname", bean.getGoodsDetails().getShopname());
                    i.putExtra("shophead", bean.getGoodsDetails().getShophead());
                    i.putExtra("type", currentType);
                    i.putExtra("emoney", emoney);
                    startActivityForResult(i, 1300);
                } else {
                    Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
                }
            } else if (currentType == 3) {
                if (ShopCarUtils.jShop != null && ShopCarUtils.jShop.size() > 0) {
                    Intent i = new Intent(this, WmOrderDetailActivity.class);
                    i.putExtra("shopid", bean.getGoodsDetails().getShopid());
                    i.putExtra("shopname", bean.getGoodsDetails().getShopname());
                    i.putExtra("shophead", bean.getGoodsDetails().getShophead());
                    i.putExtra("type", currentType);
                    i.putExtra("emoney", emoney);
                    startActivityForResult(i, 1300);
                } else {
                    Toast.makeText(this, "您还未选择商品", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Builds a new dialog on every call so the collect item's icon tracks iscollect. This activity
     * is its item listener, and the toolbar height comes from resources.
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
     * Releases the share API for this context. The static handle is cleared only if no newer
     * instance has replaced it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI.get(this).release();
        if (activity == this) {
            activity = null;
        }
    }

    /**
     * Builds three items in the order close, collect, share, which onMenuItemClick relies on. The
     * collect item uses btn_13 when collected and btn_35 otherwise, and the share icon is decoded
     * from nav_5 as a bitmap.
     */
    private List<MenuObject> getMenuObjects(boolean iscollect) {
        menuObjects = new ArrayList<>();

        MenuObject close = new MenuObject();
        close.setResource(R.drawable.nav_6);
        close.setBgColor(getResources().getColor(R.color.bantoumingblack_background5));

        MenuObject send;
        if (iscollect) {
            send = new MenuObject();
            send.setResource(R.drawable.btn_13);
            send.setBgColor(getResources().getColor(R.color.bantoumingblack_background5));
        } else {
            send = new MenuObject();
            send.setResource(R.drawable.btn_35);
            send.setBgColor(getResources().getColor(R.color.bantoumingblack_background5));
        }
        MenuObject like = new MenuObject();
        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.nav_5);
        like.setBitmap(b);
        like.setBgColor(getResources().getColor(R.color.bantoumingblack_background5));
        menuObjects.add(close);
        menuObjects.add(send);
        menuObjects.add(like);
        return menuObjects;
    }

    //动画结束监听
    class onEndAnim implements GoodsAnimUtil.OnEndAnimListener {
        /**
         * Refreshes badge and price when the add animation ends, completing the add paths that do
         * not call setAll themselves.
         */
        @Override
        public void onEndAnim() {
            setAll();
        }
    }

    /**
     * Gson target for the detail response: a status plus a goodsDetails object whose fields are
     * filled by matching JSON key names.
     */
    public static class GoodDetail {

        private GoodsDetailsBean goodsDetails;
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public GoodsDetailsBean getGoodsDetails() {
            return goodsDetails;
        }

        public void setGoodsDetails(GoodsDetailsBean goodsDetails) {
            this.goodsDetails = goodsDetails;
        }

        /**
         * Fields read by this screen include string flags and int codes. shopflag '2' blocks
         * checkout, sat '1' or '2' picks the discount rule, and goodsCollect '1' means collected.
         * state 1 triggers the coin lookup, and goodskind becomes currentType.
         */
        public static class GoodsDetailsBean {

            private String shopid;

            private String goodsname;
            private String content;
            private int salenum;
            private String image;
            /**
             * Stored as strings and parsed to double when copied into ShopCarUtils. psmoney is
             * also shown as-is in the fee label.
             */
            private String psmoney;
            private String qsmoney;
            private String sat;
            private String goodsprice;
            private int recommendnum;
            /**
             * Uses the option type from ShopDetailBean, so the same list can be set on the shared
             * cart dishes.
             */
            private List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> goodsguige;
            /**
             * Relative picture paths; the banner prefixes each one with Contants.URL_PRE.
             */
            private List<String> otherpic;
            private String shopflag;
            private int state;
            private String flag;
            private String shopname;
            private String shophead;
            private int goodskind;
            private String goodsCollect;

            public String getGoodsCollect() {
                return goodsCollect;
            }

            public void setGoodsCollect(String goodsCollect) {
                this.goodsCollect = goodsCollect;
            }

            public int getGoodskind(){return goodskind;}
            public void setGoodskind(int goodskind){this.goodskind=goodskind;}
            public String getShopflag() {
                return shopflag;
            }

            public void setShopflag(String shopflag) {
                this.shopflag = shopflag;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public String getFlag() {
                return flag;
            }

            public void setFlag(String flag) {
                this.flag = flag;
            }

            public String getShopname() {
                return shopname;
            }

            public void setShopname(String shopname) {
                this.shopname = shopname;
            }

            public String getShophead() {
                return shophead;
            }

            public void setShophead(String shophead) {
                this.shophead = shophead;
            }

            public String getShopid() {
                return shopid;
            }

            public void setShopid(String shopid) {
                this.shopid = shopid;
            }

            public String getSat() {
                return sat;
            }

            public void setSat(String sat) {
                this.sat = sat;
            }

            public String getPsmoney() {
                return psmoney;
            }

            public void setPsmoney(String psmoney) {
                this.psmoney = psmoney;
            }

            public String getQsmoney() {
                return qsmoney;
            }

            public void setQsmoney(String qsmoney) {
                this.qsmoney = qsmoney;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getGoodsname() {
                return goodsname;
            }

            public void setGoodsname(String goodsname) {
                this.goodsname = goodsname;
            }

            public int getSalenum() {
                return salenum;
            }

            public void setSalenum(int salenum) {
                this.salenum = salenum;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }


            public String getGoodsprice() {
                return goodsprice;
            }

            public void setGoodsprice(String goodsprice) {
                this.goodsprice = goodsprice;
            }

            public int getRecommendnum() {
                return recommendnum;
            }

            public void setRecommendnum(int recommendnum) {
                this.recommendnum = recommendnum;
            }

            public List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> getGoodsguige() {
                return goodsguige;
            }

            public void setGoodsguige(List<ShopDetailBean.GoodsdetailsBean.GoodsguigeBean> goodsguige) {
                this.goodsguige = goodsguige;
            }

            public List<String> getOtherpic() {
                return otherpic;
            }

            public void setOtherpic(List<String> otherpic) {
                this.otherpic = otherpic;
            }


            /**
             * Plain string holder for gid, gname, gcontent and price. The goodsguige field above
             * is typed with the ShopDetailBean option class, not this one.
             */
            public static class GoodsguigeBean {

                private String gid;
                private String gname;
                private String gcontent;
                private String price;

                public String getGid() {
                    return gid;
                }

                public void setGid(String gid) {
                    this.gid = gid;
                }

                public String getGname() {
                    return gname;
                }

                public void setGname(String gname) {
                    this.gname = gname;
                }

                public String getGcontent() {
                    return gcontent;
                }

                public void setGcontent(String gcontent) {
                    this.gcontent = gcontent;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }

            }
        }
    }
}
