/*
 * Static helpers that each build an Intent for one screen and start it from the given context, so
 * callers never assemble extras themselves. Most target an in-app activity by class;
 * beginWebViewDefault alone uses an implicit ACTION_VIEW intent. Extras are written here under
 * keys that the target screens must read back with the same names, some from Keys.ParamKey and
 * some as bare literals. None of the intents sets FLAG_ACTIVITY_NEW_TASK, so a caller holding only
 * an application or service context would need that flag added to start these screens.
 */
package com.lansavik.jyg_userside;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lansavik.jyg_userside.activity.ActionCoopActivity;
import com.lansavik.jyg_userside.activity.ActionCoopShareActivity;
import com.lansavik.jyg_userside.activity.ActionIndexActivity;
import com.lansavik.jyg_userside.activity.ActionRecruitActivity;
import com.lansavik.jyg_userside.activity.BankcardAddActivity;
import com.lansavik.jyg_userside.activity.ConsumeRecordActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.MineRedPacketActivity;
import com.lansavik.jyg_userside.activity.PayTypeActivity;
import com.lansavik.jyg_userside.activity.PostCostActivity;
import com.lansavik.jyg_userside.activity.PostShareSet1Activity;
import com.lansavik.jyg_userside.activity.PostShareSet2Activity;
import com.lansavik.jyg_userside.activity.PostTopSetActivity;
import com.lansavik.jyg_userside.activity.RedPacketActionActivity;
import com.lansavik.jyg_userside.activity.TakeCashActivity;
import com.lansavik.jyg_userside.activity.WalletPwdActivity;
import com.lansavik.jyg_userside.activity.WebViewActivity;
import com.lansavik.jyg_userside.bean.PayOrderBean;
import com.lansavik.jyg_userside.bean.PostBean;

/**
 * App中页面跳转
 */
public class AppPageDispatch {

    /**
     * 普通的webView处理，跳转到系统浏览器
     *
     * @param context
     * @param url
     */
    public static void beginWebViewDefault(Context context, String url) {
        // Uri.parse does not validate the string, and if no installed app handles ACTION_VIEW for
        // the resulting URI, startActivity throws ActivityNotFoundException, which is not caught
        // here.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    /**
     * 用应用内部的webView进行处理，没有指定url
     *
     * @param context
     * @param url
     */
    public static void beginWebViewLocal(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The url travels under KEY_TITLE rather than a url key, so WebViewActivity has to read
        // KEY_TITLE to get the address; changing either side alone breaks the page.
        intent.putExtra(Keys.ParamKey.KEY_TITLE, url);
        context.startActivity(intent);
    }

    /**
     * 跳转至红包活动界面
     *
     * @param context
     */
    public static void beginRedPacketActionActivity(Context context) {
        Intent intent = new Intent(context, RedPacketActionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到社区合伙人活动界面
     *
     * @param context
     */
    public static void beginActionIndexPartnerActivity(Context context) {
        Intent intent = new Intent(context, ActionIndexActivity.class);
        // ActionIndexActivity reads KEY_TYPE with a default of 0, so both this value and a missing
        // extra give the partner title.
        intent.putExtra(Keys.ParamKey.KEY_TYPE, 0);  //0是社区合伙人界面
        context.startActivity(intent);
    }

    /**
     * 跳转至成为收益者界面
     *
     * @param context
     */
    public static void beginActionIndexRecruitActivity(Context context) {
        Intent intent = new Intent(context, ActionIndexActivity.class);
        // Type 1 selects the 收徒模式 title in ActionIndexActivity; the three index helpers differ
        // only in this integer.
        intent.putExtra(Keys.ParamKey.KEY_TYPE, 1);  //1是成为收益者界面
        context.startActivity(intent);
    }

    /**
     * 跳转至配送界面
     *
     * @param context
     */
    public static void beginActionIndexRiderActivity(Context context) {
        Intent intent = new Intent(context, ActionIndexActivity.class);
        // Type 2 selects the rider title; any value outside 0 to 2 falls back to the partner
        // title.
        intent.putExtra(Keys.ParamKey.KEY_TYPE, 2);  //2是骑手模式界面
        context.startActivity(intent);
    }

    /**
     * 跳转至社区合伙人申请界面
     *
     * @param context
     */
    public static void beginActionCoopActivity(Context context) {
        Intent intent = new Intent(context, ActionCoopActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至分享合伙人申请界面
     *
     * @param context
     * @param isCoop      true是社区申请界面 false是分享合伙人申请界面
     * @param specialCode 社区特惠id
     */
    public static void beginActionCoopShareActivity(Context context, boolean isCoop, String specialCode) {
        Intent intent = new Intent(context, ActionCoopShareActivity.class);
        // The boolean goes under KEY_FLAG and the code under KEY_CONTENT; a null specialCode is
        // simply stored as a null string extra.
        intent.putExtra(Keys.ParamKey.KEY_FLAG, isCoop);
        intent.putExtra(Keys.ParamKey.KEY_CONTENT, specialCode);
        context.startActivity(intent);
    }

    /**
     * 跳转至成为师傅界面
     *
     * @param context
     */
    public static void beginActionRecruitActivity(Context context) {
        Intent intent = new Intent(context, ActionRecruitActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至我的红包界面
     *
     * @param context
     */
    public static void beginMineRedPacketActivity(Context context) {
        Intent intent = new Intent(context, MineRedPacketActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转到创建订单界面
     *
     * @param context
     * @param bean    创建订单需要的字段
     */
    public static void beginPostCostActivity(Context context, PostBean bean) {
        Intent intent = new Intent(context, PostCostActivity.class);
        // The key is the class's simple name, "PostBean", so the receiver must read it with
        // PostBean.class.getSimpleName() or the same literal; a receiver using the literal stops
        // matching if the class is renamed.
        intent.putExtra(PostBean.class.getSimpleName(), bean);
        context.startActivity(intent);
    }

    /**
     * 跳转到支付方式选择界面
     *
     * @param context
     * @param bean    未支付订单辅助类
     */
    public static void beginPayTypeActivity(Context context, PayOrderBean bean) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        // This uses the same keying as beginPostCostActivity: the extra is stored under
        // "PayOrderBean", the class's simple name.
        intent.putExtra(PayOrderBean.class.getSimpleName(), bean);
        context.startActivity(intent);
    }

    /**
     * 跳转登录界面
     */
    public static void beginLoginActivity(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转登录界面，输入正确的账户密码之后finish该界面
     */
    public static void beginLoginActivityWithFinish(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The "isFinish" literal is not defined in Keys, so LoginActivity must match this exact
        // string; beginLoginActivity omits it, leaving the extra absent.
        intent.putExtra("isFinish", true);
        context.startActivity(intent);
    }

    /**
     * 打开团队置顶设置页面
     *
     * @param context
     * @param id      图片的id
     */
    public static void beginPostTopSetActivity(Context context, String id) {
        Intent intent = new Intent(context, PostTopSetActivity.class);
        // A bare "id" literal is used here and by both share helpers below, not
        // Keys.ParamKey.KEY_ID ("key_id"), so receivers must read "id".
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 打开团队子图分享页面
     *
     * @param context
     * @param id      服务器上的图片的id
     */
    public static void beginPostShareSet1Activity(Context context, String id) {
        Intent intent = new Intent(context, PostShareSet1Activity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * 打开团队子图设置页面
     *
     * @param context
     * @param id      服务器上的图片的id
     */
    public static void beginPostShareSet2Activity(Context context, String id, String rule) {
        Intent intent = new Intent(context, PostShareSet2Activity.class);
        intent.putExtra("id", id);
        // rule is stored alongside id under the literal "rule"; a null rule is stored as a null
        // string extra.
        intent.putExtra("rule", rule);
        context.startActivity(intent);
    }

    /**
     * 跳转至消费记录界面
     *
     * @param context
     */
    public static void beginConsumeRecordActivity(Context context) {
        Intent intent = new Intent(context, ConsumeRecordActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转提现界面
     *
     * @param context
     */
    public static void beginTakeCashActivity(Context context) {
        Intent intent = new Intent(context, TakeCashActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转至添加银行卡界面
     *
     * @param context
     */
    public static void beginBankcardAddActivity(Context context) {
        Intent intent = new Intent(context, BankcardAddActivity.class);
        context.startActivity(intent);
    }

    /**
     * 跳转钱包密码的设置界面
     *
     * @param context
     */
    public static void beginWalletPwdActivity(Context context) {
        Intent intent = new Intent(context, WalletPwdActivity.class);
        context.startActivity(intent);
    }

}
