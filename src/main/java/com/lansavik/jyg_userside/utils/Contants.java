/*
 * Collects the server endpoints as strings, each built by appending a feature path to one base
 * address and grouped by feature. The base comes from the jyg.server system property, with a
 * built-in fallback, and is read once when the class is initialized, so changing the property
 * later has no effect. Because the base is a method result, none of these fields are compile-time
 * constants, and other classes read them at run time. URL repeats the base, and WX_APPID is copied
 * from PlatformConfig.
 */
package com.lansavik.jyg_userside.utils;

/**
 * 接口地址和常量
 */
public class Contants {

    /**
     * 服务器根地址（以 / 结尾），相对图片路径也拼在它后面
     */
    public static final String URL_PRE = System.getProperty("jyg.server", "http://127.0.0.1:18089/");
    /**
     * 分享图片的根地址
     */
    public static final String URL = URL_PRE;

    /**
     * 微信 appid
     */
    public static final String WX_APPID = PlatformConfig.WX_APPID;

    // 分享页面
    public static final String SHARE_APP = URL_PRE + "share/app";
    /**
     * SHARE_GOODS and SHARE_URL_SHOP end in a slash while SHARE_APP does not, so only those two
     * take a trailing value directly. For example, SHARE_GOODS + "12" yields the base followed by
     * share/goods/12.
     */
    public static final String SHARE_GOODS = URL_PRE + "share/goods/";
    public static final String SHARE_URL_SHOP = URL_PRE + "share/shop/";

    // 启动页、登录、个人信息
    public static final String GET_PAGE = URL_PRE + "api/splash_page";
    /**
     * This is not the same endpoint as SENDCODE in the wallet group. That one resolves to
     * api/wallet/send_code and this one to api/send_code, though the names differ only by an
     * underscore.
     */
    public static final String SEND_CODE = URL_PRE + "api/send_code";
    public static final String CHECK_CODE = URL_PRE + "api/check_code";
    /**
     * Every path is appended without a leading slash, so the base must end with one. A base
     * written as A/ gives A/api/login here, while A alone would give Aapi/login.
     */
    public static final String LOGIN = URL_PRE + "api/login";
    public static final String MY = URL_PRE + "api/my";
    public static final String EDIT_HEAD = URL_PRE + "api/edit_head";
    public static final String EDIT_NAME = URL_PRE + "api/edit_name";
    public static final String EDIT_PHONE = URL_PRE + "api/edit_phone";
    public static final String FEEDBACK = URL_PRE + "api/feedback";
    public static final String ABOUT_US = URL_PRE + "api/about_us";
    public static final String JOIN = URL_PRE + "api/join";

    // 收货地址
    public static final String ADDRESS_LIST = URL_PRE + "api/address/list";
    /**
     * All five address endpoints share the api/address/ prefix; MOREN_ADDRESS resolves to
     * api/address/default.
     */
    public static final String ADD_ADDRESS = URL_PRE + "api/address/add";
    public static final String EDIT_ADDRESS = URL_PRE + "api/address/edit";
    public static final String DELETE_ADDRESS = URL_PRE + "api/address/delete";
    public static final String MOREN_ADDRESS = URL_PRE + "api/address/default";

    // 首页、分类、搜索
    public static final String SHOW_INDEX = URL_PRE + "api/home";
    /**
     * This path is SHOW_INDEX's path plus /filter, but it is written out separately, so renaming
     * the home path means editing both constants.
     */
    public static final String SHOW_INDEX_SHAIXUAN = URL_PRE + "api/home/filter";
    public static final String SHOPKINDSX_INDEX = URL_PRE + "api/kind/index";
    public static final String SHOPKINDSX_SXSHOPS = URL_PRE + "api/kind/filter";
    public static final String SEARCH_FENLEI = URL_PRE + "api/search/kinds";
    public static final String SEARCH_SHAIXUAN_SHOU_SECOND = URL_PRE + "api/search/shops";
    public static final String SEARCH_SHAIXUAN_JYG = URL_PRE + "api/search/jyg";

    // 聚优购
    public static final String JYG_HOME = URL_PRE + "api/jyg/home";
    public static final String JYG_HOME_BOTTOM = URL_PRE + "api/jyg/home_bottom";
    public static final String JYG_LIST = URL_PRE + "api/jyg/list";
    public static final String JYG_SORT_DETAIL = URL_PRE + "api/jyg/sort_detail";
    public static final String JYG_SORT_LIST = URL_PRE + "api/jyg/sort_list";

    // 店铺、商品
    public static final String URL_SHOP_DETAIL_MA = URL_PRE + "api/shop/detail";
    /**
     * The shop group mixes api/shop/ and api/goods/ paths; URL_GOODS_DETAIL and GOODS_COLLECT are
     * the two under api/goods/.
     */
    public static final String URL_SHOP_CHANGE_MA = URL_PRE + "api/shop/menu";
    public static final String URL_SHOP_DISH_MA = URL_PRE + "api/shop/dishes";
    public static final String URL_SHOPIMAGS = URL_PRE + "api/shop/images";
    public static final String URL_GOODS_DETAIL = URL_PRE + "api/goods/detail";
    public static final String COLLECT_SHOP = URL_PRE + "api/shop/collect";
    public static final String SELECT_COLLECT_SHOP = URL_PRE + "api/shop/is_collected";
    public static final String GOODS_COLLECT = URL_PRE + "api/goods/collect";
    /**
     * Shop coupon endpoints live under api/shop/, separate from MY_YOUHUI under api/my/, so shop
     * and personal coupon lists use different paths.
     */
    public static final String URL_DISCOUNT_LIST_MA = URL_PRE + "api/shop/coupons";
    public static final String URL_DISCOUNT_GET_MA = URL_PRE + "api/shop/coupon_get";
    /**
     * Sits directly under api/, apart from ECOIN_MINGXI, which is under api/my/.
     */
    public static final String URL_ECION = URL_PRE + "api/ecoin";
    public static final String REPORT_SHOW = URL_PRE + "api/report/reasons";
    public static final String USER_REPORT = URL_PRE + "api/report/add";

    // 评价
    public static final String URL_SHOWEVALUAT = URL_PRE + "api/evaluate/list";
    /**
     * Evaluation endpoints are split across three prefixes: api/evaluate/ here, api/remark for
     * URL_REMARK and URL_REMARK_PUBLISH, and api/my/ for MY_PINGJIA and PINGJIA_DETAIL.
     */
    public static final String URL_PINGJIAXIANGQING = URL_PRE + "api/evaluate/detail";
    public static final String URL_PINGJIAZAN = URL_PRE + "api/evaluate/zan";
    public static final String URL_REMARK = URL_PRE + "api/remark";
    public static final String URL_REMARK_PUBLISH = URL_PRE + "api/remark/publish";
    public static final String MY_PINGJIA = URL_PRE + "api/my/evaluates";
    public static final String PINGJIA_DETAIL = URL_PRE + "api/my/evaluate_detail";

    // 用户推荐
    public static final String USER_RECOMMEND = URL_PRE + "api/recommend/users";
    public static final String MYSELF_RECOMMEND = URL_PRE + "api/recommend/mine";
    public static final String GOOD_RECOMMEND = URL_PRE + "api/recommend/goods";
    public static final String GOOD_RECOMMEND_DETAIL = URL_PRE + "api/recommend/detail";
    public static final String GOOD_RECOMMEND_IMAGES = URL_PRE + "api/recommend/images";

    // 订单、支付
    public static final String URL_POST_TANGSHI = URL_PRE + "api/order/dine_in";
    /**
     * Order endpoints share api/order/, and DING_ZUO resolves to api/order/bookings within the
     * same group.
     */
    public static final String URL_POST_WAIMAI = URL_PRE + "api/order/delivery";
    public static final String MY_ORDER = URL_PRE + "api/order/list";
    public static final String MY_ORDER_DETAIL = URL_PRE + "api/order/detail";
    public static final String QX_ORDER = URL_PRE + "api/order/cancel";
    public static final String URL_CONFIRM = URL_PRE + "api/order/confirm";
    public static final String DING_ZUO = URL_PRE + "api/order/bookings";
    /**
     * The three payment paths and VERIFYPASSWORD share api/pay/, while SETWALLETPWD resolves to
     * api/wallet/set_password in the wallet group.
     */
    public static final String ALIPAY_INDEX = URL_PRE + "api/pay/alipay";
    public static final String WECHATPAY_INDEX = URL_PRE + "api/pay/wechat";
    public static final String WALLETPAY = URL_PRE + "api/pay/wallet";
    public static final String VERIFYPASSWORD = URL_PRE + "api/pay/has_password";

    // 我的收藏、优惠、E币
    public static final String MY_COLLECTION_ALL = URL_PRE + "api/collection/all";
    /**
     * Four typed collection lists, a combined list at api/collection/all and a delete endpoint,
     * all under api/collection/.
     */
    public static final String MY_COLLECTION_SHOP = URL_PRE + "api/collection/shops";
    public static final String MY_COLLECTION_GOODS = URL_PRE + "api/collection/goods";
    public static final String MY_COLLECTION_JYG = URL_PRE + "api/collection/jyg";
    public static final String MY_COLLECTION_TIEZI = URL_PRE + "api/collection/posts";
    public static final String MY_COLLECTION_DELETE = URL_PRE + "api/collection/delete";
    public static final String MY_YOUHUI = URL_PRE + "api/my/coupons";
    public static final String ECOIN_MINGXI = URL_PRE + "api/my/ecoin_detail";

    // 消息
    public static final String MESSAGE_LIST = URL_PRE + "api/message/list";
    public static final String CLEAR_LIST = URL_PRE + "api/message/clear";
    public static final String LIST_MESSAGE_BACK = URL_PRE + "api/message/replies";
    public static final String LIST_MESSAGE_BACK_DETAIL = URL_PRE + "api/message/reply_detail";

    // 社区
    public static final String COMMENT_LIST = URL_PRE + "api/post/list";
    /**
     * Community endpoints use api/post/, except ADD_COMMENT and DELETE_COMMENT, which use
     * api/comment/, and the two api/share/ constants at the end.
     */
    public static final String PERSONAL_PAGE = URL_PRE + "api/post/personal";
    public static final String POST = URL_PRE + "api/post/add";
    public static final String DELETE_POST = URL_PRE + "api/post/delete";
    public static final String PACTION = URL_PRE + "api/post/action";
    public static final String ADD_COMMENT = URL_PRE + "api/comment/add";
    public static final String DELETE_COMMENT = URL_PRE + "api/comment/delete";
    public static final String POSTTOP = URL_PRE + "api/post/top";
    public static final String POSTTOPORDER = URL_PRE + "api/post/top_order";
    public static final String POSTSHARE = URL_PRE + "api/post/share";
    public static final String POSTSHAREORDER = URL_PRE + "api/post/share_order";
    public static final String REDRECENT = URL_PRE + "api/post/red_recent";
    public static final String SHAREREDPACKET = URL_PRE + "api/post/share_redpacket";
    /**
     * SHARE_PIC and SHARE_SUC use api/share/, a different prefix from the share/ pages at the top
     * and from POSTSHARE under api/post/.
     */
    public static final String SHARE_PIC = URL_PRE + "api/share/pic";
    public static final String SHARE_SUC = URL_PRE + "api/share/success";

    // 活动、钱包
    public static final String INDEX = URL_PRE + "api/action/index";
    public static final String PARTNER = URL_PRE + "api/action/partner";
    public static final String PARTNERINCOME = URL_PRE + "api/action/partner_income";
    public static final String MENTOR = URL_PRE + "api/action/mentor";
    public static final String MENTORINCOME = URL_PRE + "api/action/mentor_income";
    public static final String SHAREINFO = URL_PRE + "api/action/share_info";
    /**
     * Prefix of every wallet constant below, each of which adds exactly one more path segment.
     */
    public static final String MYWALLET = URL_PRE + "api/wallet";
    public static final String WITHDRAWINFO = URL_PRE + "api/wallet/withdraw_info";
    public static final String WITHDRAW = URL_PRE + "api/wallet/withdraw";
    public static final String WITHDRAWLISTDETAIL = URL_PRE + "api/wallet/withdraw_list";
    /**
     * Distinct from WITHDRAW's api/wallet/withdraw, so using one in place of the other reaches a
     * different endpoint.
     */
    public static final String TIXIAN = URL_PRE + "api/wallet/tixian";
    public static final String SETCARD = URL_PRE + "api/wallet/set_card";
    public static final String SENDCODE = URL_PRE + "api/wallet/send_code";
    public static final String SETWALLETPWD = URL_PRE + "api/wallet/set_password";
}
