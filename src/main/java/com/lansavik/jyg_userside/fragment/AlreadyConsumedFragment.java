/*
 * Shows the user's consumed orders as pages of a banner, one page per order, fetched from the
 * server with the logged-in user's id and token. initDatas starts the spinner and the first load,
 * and a swipe gesture waits two seconds through the handler before calling the same loader. Each
 * reply is parsed with Gson and handled by its status code: 1 builds the pages, 0 shows a server
 * error, 9 sends the user to login. Each page carries a QR code of the order id and buttons to
 * share, navigate to the shop and call it.
 */
package com.lansavik.jyg_userside.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.LoginActivity;
import com.lansavik.jyg_userside.activity.NavigationActivity;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragment;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.bean.NonConsumption;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *
 * 已消费
 **/

public class AlreadyConsumedFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Banner that receives the list of inflated order pages; each setData call replaces its pages
     * with those from the newest response.
     */
    private BGABanner bgaECoinManage;

    /**
     * Pull-to-refresh container; its spinner is switched off on network error, after a handled
     * response, or when no user is logged in.
     */
    private SwipeRefreshLayout id_swipe_ly;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_already_consumed;
    }

    @Override
    protected void findViewById() {
        bgaECoinManage = (BGABanner) findViewById(R.id.bga_dingzuo);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    @Override
    protected void initActionBar() {

    }

    @Override
    protected void initDatas() {
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // The spinner is turned on by code because the first load is started here, not by a pull
        // gesture.
        id_swipe_ly.setRefreshing(true);

        initData();
    }

    @Override
    protected void main() {

    }


    private void initData() {
        // The callbacks are anonymous overrides tied to this fragment's views; parameters are
        // added and the request is sent only after construction, further down.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.DING_ZUO) {
            @Override
            public void onError(Call call, Exception e, int id) {
                id_swipe_ly.setRefreshing(false);
                Toast.makeText(getActivity(),R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply may arrive after the fragment is detached; without an activity the
                // inflater, Glide and toasts below cannot run, so the reply is dropped.
                if (getActivity() == null) {
                    return;
                }
                Log.i("=====" , response);
                NonConsumption nonConsumption = new Gson().fromJson(response, NonConsumption.class);
                int status = nonConsumption.getStatus();
                // Handled codes are 0 for a server error, 1 for success and 9 for a rejected
                // token; any other value only stops the spinner.
                if (status == 0) {
                    Toast.makeText(getActivity(),"服务器错误",Toast.LENGTH_SHORT).show();
                }else if(status == 1){
                    // A fresh page list is built on each reply, so repeated refreshes do not pile
                    // up old pages.
                    List<View> list = new ArrayList<>();
                    for (int i = 0;i<nonConsumption.getMsg().size();i++){
                        // Inflated with no parent because the banner takes ownership of the pages.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_for_dingzuo,null);
                        // 显示"此订单已消费"
                        TextView tv_queren = (TextView) view.findViewById(R.id.tv_queren);
                        tv_queren.setText("此订单已消费");

                        // 商家头像
                        ImageView iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);
                        // Falls back to the launcher icon when the shop image cannot be loaded.
                        Glide.with(getActivity())
                                .load(nonConsumption.getMsg().get(i).getShophead())
                                .error(R.mipmap.ic_launcher)
                                .into(iv_shop_head);

                        // 商家名称
                        TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                        tv_shopname.setText(nonConsumption.getMsg().get(i).getShopname());

                        // 消费时间
                        TextView tv_time_num = (TextView) view.findViewById(R.id.tv_time_num);
                        tv_time_num.setText(nonConsumption.getMsg().get(i).getXiaofeitime());

                        // 二维码
                        ImageView iv_two_code = (ImageView) view.findViewById(R.id.iv_two_code);
                        // If encoding fails, the image view keeps its layout default and the page
                        // is still added.
                        try {
                            iv_two_code.setImageBitmap(Create2DCode(nonConsumption.getMsg().get(i).getOrderid()));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                        TextView tv_yanzhengma = (TextView) view.findViewById(R.id.tv_yanzhengma);
                        // The same order id encoded in the QR image is shown as text, so it can be
                        // read out if scanning fails.
                        tv_yanzhengma.setText("验证码：" + nonConsumption.getMsg().get(i).getOrderid());

                        ImageView iv_fenxiang = (ImageView) view.findViewById(R.id.iv_fenxiang);
                        iv_fenxiang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shares the app itself rather than this order; every share
                                // callback is empty, so the outcome is ignored.
                                ShareUtil shareUtil = new ShareUtil(getActivity());
                                shareUtil.shareApp(new UMShareListener() {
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
                        });


                        ImageView iv_daohang = (ImageView) view.findViewById(R.id.iv_daohang);
                        // The coordinate string is expected as "longitude,latitude": for
                        // "116.40,39.90", endLon is "116.40" and endLat is "39.90". A string
                        // without a comma makes index [1] throw.
                        String weizhi = nonConsumption.getMsg().get(i).getCoordinator();
                        final String endLat = weizhi.split(",")[1];
                        final String endLon = weizhi.split(",")[0];
                        // Copied into final locals so each click listener captures its own page's
                        // values.
                        final String ShopName = nonConsumption.getMsg().get(i).getShopname();
                        final String ShopAddress = nonConsumption.getMsg().get(i).getAddress();
                        iv_daohang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                                // Coordinates are parsed to double only on click, so a non-numeric
                                // value fails at that moment, not when the page is built.
                                intent.putExtra("endLat", Double.parseDouble(endLat));
                                intent.putExtra("endLon", Double.parseDouble(endLon));
                                intent.putExtra("ShopName", ShopName);
                                intent.putExtra("ShopAddress", ShopAddress);
                                startActivity(intent);
                            }
                        });

                        ImageView iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
                        final String phone = nonConsumption.getMsg().get(i).getMobile();
                        iv_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_CALL dials at once instead of opening the dialer, which
                                // requires the CALL_PHONE permission.
                                Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:" + phone));
                                startActivity(intent);
                            }
                        });


                        list.add(view);
                    }
                    bgaECoinManage.setData(list);
                }else if (status == 9) {
                    Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    // Opens the login screen through the base class helper, with no extras.
                    intentActivity(getActivity(), LoginActivity.class, null);
                }
                // Reached for every status, so the spinner stops once the reply is handled.
                id_swipe_ly.setRefreshing(false);
            }
        };
        // Without a saved login no request is sent, and only the spinner is cleared.
        Login login = MyApplication.getLogin();
        if (login != null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("s", "2");
            // Sends the request; the result comes back through onError or onResponse above.
            httpsUtils.clicent();
        } else {
            id_swipe_ly.setRefreshing(false);
        }

    }


    @Override
    public void onRefresh() {
        // Delays the reload by 2000 ms; a second pull before it fires queues another message, so
        // two loads can run.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE , 2000);
    }

    /**
     * Message code the handler matches to start a reload.
     */
    private static final int REFRESH_COMPLETE = 0X0110;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so the
     * delayed reload runs on that thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case REFRESH_COMPLETE:
                    initData();
                    break;
            }
        }
    };

    /**
     * Encodes a string as a 500 by 500 QR bitmap of black modules on a transparent background.
     */
    public Bitmap Create2DCode(String str) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(str,
                BarcodeFormat.QR_CODE, 500, 500);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Opaque black; unset modules stay 0, which in ARGB_8888 is fully transparent.
                    pixels[y * width + x] = 0xff000000;
                }

            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        // Stride equals width because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
