/*
 * Shows the signed-in user's profile page. Each time the fragment resumes, it reads the stored
 * login and posts its userid and token to the Contants.MY endpoint. It then fills the name, phone,
 * avatar and counters from the parsed My reply, and copies the fresh name and avatar back into the
 * stored login. Taps on the rows go through one onClick switch to other screens, and some of those
 * screens receive data from the last reply. A missing login or a status of 9 sends the user to
 * LoginActivity and closes the host activity, and isDestroy keeps late replies from reaching a
 * destroyed fragment.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lansavik.jyg_userside.AppPageDispatch;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.AddressActivity;
import com.lansavik.jyg_userside.activity.EvaluateListActivity;
import com.lansavik.jyg_userside.activity.FranchiseCooperationActivity;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.MyCollectionActivity;
import com.lansavik.jyg_userside.activity.MyDiscountsActivity;
import com.lansavik.jyg_userside.activity.MyECoinActivity;
import com.lansavik.jyg_userside.activity.MyOrderActivity;
import com.lansavik.jyg_userside.activity.PersonAcitivity;
import com.lansavik.jyg_userside.activity.ReservationInformationActivity;
import com.lansavik.jyg_userside.activity.SharingCeremonyActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bases.BottomBarUtils;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.My;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 全局变量
     */

    private ImageView iv_head;
    /**
     * The host activity, cast in initDatas and used only to post the avatar load to its UI thread.
     * The cast throws ClassCastException if the host is not a BottomBarUtils.
     */
    private BottomBarUtils bottomBarUtils;
    private TextView tv_username, tv_userphone;
    private TextView tv_yanzheng_num, tv_youhui_num, tv_ecoin_num;
    /**
     * Set in onDestroy and checked first in both network callbacks, so a reply that arrives after
     * the fragment is gone shows no toast and touches no view.
     */
    private boolean isDestroy;
    /**
     * Last successful profile reply. It stays null until the first status-1 response, and until
     * then the profile row requests the profile again instead of opening the edit screen.
     */
    private My my;
    private TextView tv_wallet_count;
    private TextView tv_my_order, tv_my_order_fukuan, tv_my_order_shiyong, tv_my_order_shouhuo, tv_my_order_pingjia, tv_pingjia, tv_address, tv_my_collection, tv_share, tv_qishou;
    private LinearLayout ll_ecoin, ll_discounts, ll_yanzhengma, ll_wallet, ll_user_xinxi;
    private TextView tv_dingzuo, tv_shequ, tv_shou_tu, tv_jiameng;

    /**
     * 初始化
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Binds every view of fragment_mine and makes this fragment their single click listener. A
     * view registered here needs a matching case in onClick, because the switch has no default and
     * an unmatched id does nothing.
     */
    @Override
    protected void findViewById() {

        iv_head = (ImageView) findViewById(R.id.iv_head);//头像
        tv_username = (TextView) findViewById(R.id.tv_username);//用户名
        tv_userphone = (TextView) findViewById(R.id.tv_userphone);//绑定手机号
        tv_yanzheng_num = (TextView) findViewById(R.id.tv_yanzheng_num);//待验证数量
        tv_youhui_num = (TextView) findViewById(R.id.tv_youhui_num);//优惠券数量
        tv_ecoin_num = (TextView) findViewById(R.id.tv_ecoin_num);//商家币数量
        tv_wallet_count = (TextView) findViewById(R.id.tv_wallet_count);
        tv_dingzuo = (TextView) findViewById(R.id.tv_dingzuo);//订座
        tv_shequ = (TextView) findViewById(R.id.tv_shequ);//社区合伙人
        tv_shou_tu = (TextView) findViewById(R.id.tv_shou_tu);//人才招募
        tv_jiameng = (TextView) findViewById(R.id.tv_jiameng);//加盟
        ll_ecoin = (LinearLayout) findViewById(R.id.ll_ecoin);//校园币
        tv_my_order = (TextView) findViewById(R.id.tv_my_order);//我的订单
        tv_my_order_fukuan = (TextView) findViewById(R.id.tv_my_order_fukuan);//我的待付款
        tv_my_order_shiyong = (TextView) findViewById(R.id.tv_my_order_shiyong);//我的待使用
        tv_my_order_shouhuo = (TextView) findViewById(R.id.tv_my_order_shouhuo);//我的待收货
        tv_my_order_pingjia = (TextView) findViewById(R.id.tv_my_order_pingjia);//我的待评价
        tv_pingjia = (TextView) findViewById(R.id.tv_pingjia);//我的评价
        tv_address = (TextView) findViewById(R.id.tv_address);//收货地址
        tv_my_collection = (TextView) findViewById(R.id.tv_my_collection);//我的收藏和购物车
        ll_discounts = (LinearLayout) findViewById(R.id.ll_discounts);//我的优惠卷
        ll_yanzhengma = (LinearLayout) findViewById(R.id.ll_yanzhengma);//待验证
        ll_user_xinxi = (LinearLayout) findViewById(R.id.ll_user_xinxi);//资料
        ll_wallet = (LinearLayout) findViewById(R.id.ll_wallet);//钱包
        tv_share = (TextView) findViewById(R.id.tv_share);//分享
        tv_qishou = (TextView) findViewById(R.id.tv_qishou);//骑手


        /**
         * 点击事件
         */
        tv_dingzuo.setOnClickListener(this);
        tv_jiameng.setOnClickListener(this);
        ll_ecoin.setOnClickListener(this);
        tv_my_order.setOnClickListener(this);
        tv_my_order_fukuan.setOnClickListener(this);
        tv_my_order_shiyong.setOnClickListener(this);
        tv_my_order_shouhuo.setOnClickListener(this);
        tv_my_order_pingjia.setOnClickListener(this);
        tv_pingjia.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_my_collection.setOnClickListener(this);
        ll_discounts.setOnClickListener(this);
        ll_yanzhengma.setOnClickListener(this);
        ll_user_xinxi.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_wallet.setOnClickListener(this);
        tv_shequ.setOnClickListener(this);
        tv_shou_tu.setOnClickListener(this);
        tv_qishou.setOnClickListener(this);
    }


    @Override
    protected void initActionBar() {
    }


    /**
     * Marks the fragment as gone so that requests still in flight skip their UI work; see
     * isDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    @Override
    protected void initDatas() {

        // Kept for the runOnUiThread call in the success branch of initData.
        bottomBarUtils = (BottomBarUtils) getActivity();
    }


    @Override
    protected void main() {

    }

    /**
     * Fetches the profile again every time the fragment resumes, so values changed on other
     * screens show up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * 资料获取
     */
    private void initData() {

        // A null login means nobody is signed in, and the else branch at the end sends the user to
        // login without making a request.
        Login login = MyApplication.getLogin();
        if (login != null) {
            // Anonymous HttpsUtils bound to Contants.MY. Its onError and onResponse receive the
            // outcome of the clicent() call made after the parameters are added.
            HttpsUtils httpsUtils = new HttpsUtils(Contants.MY) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (!isDestroy) {
                        Toast.makeText(getActivity(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    if (!isDestroy) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status picks the branch: 0 shows a failure toast, 1 applies the
                            // profile and 9 forces a new login, while any other value is ignored.
                            // A reply without an int status throws JSONException, which is only
                            // printed.
                            int status = jsonObject.getInt("status");
                            if (status == 0) {//请求出错
                                Toast.makeText(getActivity(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
                            } else if (status == 1) {//请求成功

                                // Parses the same reply a second time, now into My, whose getMsg()
                                // carries every profile field used below.
                                my = new Gson().fromJson(response, My.class);
                                tv_username.setText(my.getMsg().getUsername());
                                tv_userphone.setText(my.getMsg().getMobile());
                                // The avatar load is posted to the host activity's UI thread. Both
                                // branches make the same call, so an empty userhead is passed on
                                // unchanged.
                                bottomBarUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (my.getMsg().getUserhead().equals("")) {
                                            GlideImgManager.glideLoader(getActivity(), my.getMsg().getUserhead(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, iv_head, 0);
                                        } else {
                                            GlideImgManager.glideLoader(getActivity(), my.getMsg().getUserhead(), R.mipmap.ic_launcher_round, R.mipmap.ic_launcher_round, iv_head, 0);
                                        }
                                    }
                                });
                                //待验证项目数量
                                tv_yanzheng_num.setText(my.getMsg().getOrdernum());
                                //优惠券数量
                                tv_youhui_num.setText(my.getMsg().getQuannum());
                                //商家币数量
                                tv_ecoin_num.setText(my.getMsg().getEmoney());
                                //钱包
                                tv_wallet_count.setText(my.getMsg().getWallet());
                                //保存用户信息
                                login.setUserhead(my.getMsg().getUserhead());
                                login.setUsername(my.getMsg().getUsername());
                                // Persists the login updated above, so later reads of
                                // MyApplication.getLogin() get the fetched name and avatar.
                                MyApplication.saveLogin(login);
                            } else if (status == 9) {//token验证失败
                                Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                                // LoginActivity gets isFinish true and the host activity is
                                // finished, so the user lands on login instead of returning to
                                // this page.
                                startActivity(new Intent(getContext(), LoginActivity.class).putExtra("isFinish", true));
                                getActivity().finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            };
            //添加请求参数
            httpsUtils.addParam("userid", login.getUserid());
            // Both values come from the stored login and identify the session to the MY endpoint.
            httpsUtils.addParam("token", login.getToken());
            //发起请求
            httpsUtils.clicent();

        } else {
            // With no stored login the user goes straight to login and the host closes, the same
            // as a token failure but without a toast.
            startActivity(new Intent(getContext(), LoginActivity.class).putExtra("isFinish", true));
            getActivity().finish();
        }
    }


    /**
     * map1 is filled only by the cases that pass extras, and the other cases hand null to
     * intentActivity.
     */
    @Override
    public void onClick(View v) {
        Map<String, Object> map1 = new HashMap<String, Object>();
        switch (v.getId()) {

            case R.id.ll_yanzhengma://待验证
                intentActivity(getActivity(), ReservationInformationActivity.class, null);
                break;
            case R.id.tv_address://收货地址
                intentActivity(getActivity(), AddressActivity.class, null);
                break;
            case R.id.ll_user_xinxi://编辑用户信息
                // my is still null if no profile reply has succeeded, for example when offline or
                // while the first request is pending. Tapping the profile row then requests the
                // profile again.
                if (my != null) {
                    map1.put("username", my.getMsg().getUsername());
                    map1.put("userphone", my.getMsg().getMobile());
                    map1.put("userhead", my.getMsg().getUserhead());
                    // Besides the three strings, the whole msg object is passed under "my".
                    map1.put("my", my.getMsg());
                    intentActivity(getActivity(), PersonAcitivity.class, map1);
                } else {
                    initData();
                }
                break;
            case R.id.ll_discounts://我的优惠卷
                intentActivity(getActivity(), MyDiscountsActivity.class, null);
                break;
            case R.id.ll_ecoin://我的商家币

                // Sends the coin count as it is currently shown: the text from the last successful
                // reply, or the layout's text if no reply has come yet.
                map1.put("emoney", tv_ecoin_num.getText().toString());
                intentActivity(getActivity(), MyECoinActivity.class, map1);
                break;
            case R.id.ll_wallet://钱包
                AppPageDispatch.beginMineRedPacketActivity(getContext());
                break;
            case R.id.tv_my_order://我的订单列表
                // dingdan picks the starting list in MyOrderActivity: 1 is all orders, 2 awaiting
                // payment, 3 awaiting use, 4 awaiting receipt and 5 awaiting review, as the case
                // labels name them.
                map1.put("dingdan", "1");
                intentActivity(getActivity(), MyOrderActivity.class, map1);
                break;
            case R.id.tv_my_order_fukuan://我的待付款列表
                map1.put("dingdan", "2");
                intentActivity(getActivity(), MyOrderActivity.class, map1);
                break;
            case R.id.tv_my_order_shiyong://我的待使用列表
                map1.put("dingdan", "3");
                intentActivity(getActivity(), MyOrderActivity.class, map1);
                break;
            case R.id.tv_my_order_shouhuo://我的待收货列表
                map1.put("dingdan", "4");
                intentActivity(getActivity(), MyOrderActivity.class, map1);
                break;
            case R.id.tv_my_order_pingjia://我的待评价列表
                map1.put("dingdan", "5");
                intentActivity(getActivity(), MyOrderActivity.class, map1);
                break;
            // Opens the same ReservationInformationActivity as the pending-verification row, with
            // no extras.
            case R.id.tv_dingzuo:
                intentActivity(getActivity(), ReservationInformationActivity.class, null);
                break;
            case R.id.tv_pingjia://我的评价列表

                intentActivity(getActivity(), EvaluateListActivity.class, null);
                break;
            case R.id.tv_my_collection://我的收藏和购物车
                intentActivity(getActivity(), MyCollectionActivity.class, null);
                break;
            case R.id.tv_shequ:
                AppPageDispatch.beginActionIndexPartnerActivity(getContext());
                break;
            case R.id.tv_shou_tu:
                AppPageDispatch.beginActionIndexRecruitActivity(getContext());
                break;
            case R.id.tv_share:
                intentActivity(getActivity(), SharingCeremonyActivity.class, null);
                break;
            case R.id.tv_jiameng:
                intentActivity(getActivity(), FranchiseCooperationActivity.class, null);
                break;
            case R.id.tv_qishou:
                AppPageDispatch.beginActionIndexRiderActivity(getContext());
                break;
        }
    }

}
