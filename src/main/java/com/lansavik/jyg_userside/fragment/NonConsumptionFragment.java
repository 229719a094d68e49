/*
 * Shows the user's unconsumed bookings as pages in a BGABanner, loaded from Contants.DING_ZUO with
 * the parameter s set to 1. For each entry, initData inflates a page showing the shop, the time, a
 * QR code and a verification text built from the order id, plus share, navigation and call
 * buttons. It runs once from initDatas and again 2000 ms after each pull-to-refresh. The reply's
 * status picks the outcome: 1 builds the pages, 0 shows a server error toast and 9 sends the user
 * to LoginActivity.
 */
package com.lansavik.jyg_userside.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 未消费
 */
public class NonConsumptionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Each successful load replaces this banner's whole page list.
     */
    private BGABanner bgaECoinManage;
    // 下拉刷新
    private SwipeRefreshLayout id_swipe_ly;
    private static final int REFRESH_COMPLETE = 0X110;

    /**
     * 下拉刷新后重新加载数据
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_COMPLETE:
                    initData();
                    break;
            }
        }
    };

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_already_consumed;
    }

    /**
     * 查找控件
     */
    @Override
    protected void findViewById() {
        bgaECoinManage = (BGABanner) findViewById(R.id.bga_dingzuo);
        id_swipe_ly = (SwipeRefreshLayout) findViewById(R.id.id_swipe_ly);
    }

    /**
     * 初始化头部
     */
    @Override
    protected void initActionBar() {

    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The reload runs through mHandler after a 2000 ms delay; the spinner stays on until the
        // reply arrives.
        mHandler.sendEmptyMessageDelayed(REFRESH_COMPLETE, 2000);
    }

    /**
     * 这里进行布局和数据的初始化
     */
    @Override
    protected void initDatas() {

        // 下拉刷新
        id_swipe_ly.setOnRefreshListener(this);
        id_swipe_ly.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The spinner stays on until a network callback turns it off; with no stored login no
        // request is sent.
        id_swipe_ly.setRefreshing(true);

        initData();
    }


    /**
     * 可以进行数据的网络请求
     */
    @Override
    protected void main() {

    }

    @Override
    //释放分享资源
    public void onDestroy() {
        // Clears every pending message, including a queued delayed refresh, so initData cannot run
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        // Releases the share API's resources for this activity, which the share buttons on each
        // page use.
        UMShareAPI.get(getActivity()).release();
    }

    private void initData() {
        // The callbacks are defined before the login check, but parameters are only added and
        // clicent() only called when a login exists.
        HttpsUtils mHttpsUtils = new HttpsUtils(Contants.DING_ZUO) {

            @Override
            public void onError(Call call, Exception e, int id) {
                // A reply that arrives after the fragment has left its activity is ignored, since
                // the toast and views need that activity.
                if (getActivity() == null) {
                    return;
                }
                id_swipe_ly.setRefreshing(false);
                Toast.makeText(getActivity(), R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("=====", response);
                if (getActivity() == null) {
                    return;
                }
                // The whole reply is parsed with Gson, and status then decides whether msg is read
                // at all.
                NonConsumption nonConsumption = new Gson().fromJson(response, NonConsumption.class);
                int status = nonConsumption.getStatus();
                if (status == 0) {
                    Toast.makeText(getActivity(), "服务器错误", Toast.LENGTH_SHORT).show();
                } else if (status == 1) {
                    // One banner page per msg entry, in the server's order.
                    List<View> views = new ArrayList<View>();
                    for (int i = 0; i < nonConsumption.getMsg().size(); i++) {
                        // Inflated without a parent; the banner receives the finished views
                        // through setData.
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_for_dingzuo, null);

                        TextView tvQueren = (TextView) view.findViewById(R.id.tv_queren);

                        //店铺头像
                        ImageView iv_shop_head = (ImageView) view.findViewById(R.id.iv_shop_head);
                        // Glide loads the shop avatar from its URL and shows the launcher icon if
                        // loading fails.
                        Glide.with(getActivity()).load(nonConsumption.getMsg().get(i).getShophead()).
                                error(R.mipmap.ic_launcher).into(iv_shop_head);

                        //店铺名称
                        TextView tv_shopname = (TextView) view.findViewById(R.id.tv_shopname);
                        tv_shopname.setText(nonConsumption.getMsg().get(i).getShopname());

                        //消费时间
                        TextView tv_time_num = (TextView) view.findViewById(R.id.tv_time_num);
                        tv_time_num.setText(nonConsumption.getMsg().get(i).getXiaofeitime());
                        //二维码
                        ImageView iv_two_code = (ImageView) view.findViewById(R.id.iv_two_code);
                        try {
                            // The order id is encoded as a QR code; if encoding throws, the error
                            // is printed and the image is left empty.
                            iv_two_code.setImageBitmap(Create2DCode(nonConsumption.getMsg().get(i).getOrderid()));
                        } catch (WriterException e) {
                            e.printStackTrace();
                        }

                        //验证码
                        TextView tv_yanzhengma = (TextView) view.findViewById(R.id.tv_yanzhengma);
                        // The same order id is also shown as text under the QR code.
                        tv_yanzhengma.setText("验证码：" + nonConsumption.getMsg().get(i).getOrderid());

                        //分享应用
                        ImageView iv_fenxiang = (ImageView) view.findViewById(R.id.iv_fenxiang);
                        // Each page gets its own share listener; all four share callbacks do
                        // nothing.
                        iv_fenxiang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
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


                        //导航
                        final ImageView iv_daohang = (ImageView) view.findViewById(R.id.iv_daohang);
                        String weizhi = nonConsumption.getMsg().get(i).getCoordinator();
                        // Coordinator text is split on the comma with the first part as longitude:
                        // "116.4,39.9" gives endLon "116.4" and endLat "39.9". Both are parsed to
                        // double only when the button is clicked.
                        final String endLat = weizhi.split(",")[1];
                        final String endLon = weizhi.split(",")[0];
                        final String shopName = nonConsumption.getMsg().get(i).getShopname();
                        final String shopAddress = nonConsumption.getMsg().get(i).getAddress();
                        iv_daohang.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getActivity(), NavigationActivity.class);
                                // Coordinates are passed as doubles under "endLat" and "endLon",
                                // along with the shop's name and address, for NavigationActivity.
                                intent.putExtra("endLat", Double.parseDouble(endLat));
                                intent.putExtra("endLon",Double.parseDouble(endLon));
                                intent.putExtra("ShopName",shopName);
                                intent.putExtra("ShopAddress",shopAddress);
                                startActivity(intent);
                            }
                        });

                        //拨打电话
                        ImageView iv_phone = (ImageView) view.findViewById(R.id.iv_phone);
                        final String phone = nonConsumption.getMsg().get(i).getMobile();
                        iv_phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                // The call starts only if CALL_PHONE is already granted; otherwise
                                // the click does nothing and no permission is requested.
                                if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(callIntent);
                                }
                            }
                        });
                        views.add(view);
                    }
                    // Replaces the banner pages; an empty msg list leaves the banner with no
                    // pages.
                    bgaECoinManage.setData(views);
                } else if (status == 9) {
                    // Status 9 shows the token failure toast and opens LoginActivity through the
                    // base class's intentActivity.
                    Toast.makeText(getActivity(), R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                    intentActivity(getActivity(), LoginActivity.class, null);
                }
                // Reached for every status, including ones not handled above, so the spinner
                // always stops after a reply.
                id_swipe_ly.setRefreshing(false);
            }
        };

        Login login = MyApplication.getLogin();
        if (login != null) {
            mHttpsUtils.addParam("userid", login.getUserid());
            mHttpsUtils.addParam("token", login.getToken());
            // The fixed parameter s=1 is sent with every request.
            mHttpsUtils.addParam("s", "1");
            mHttpsUtils.clicent();
        }
    }

    /**
     * 生成二维码
     *
     * @param url 要编码的内容
     * @return 二维码图片
     * @throws WriterException 生成二维码的异常
     */
    public Bitmap Create2DCode(String url) throws WriterException {
        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
        BitMatrix matrix = new MultiFormatWriter().encode(url,
                BarcodeFormat.QR_CODE, 500, 500);
        // The size comes from the matrix rather than the requested 500 × 500.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        //二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[width * height];
        // Rows are walked in the outer loop, so the pixel at (x, y) lands at index y * width + x;
        // with width 500, (3, 2) goes to 1003.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Only set modules become opaque black; the rest keep the array's default 0,
                    // which in ARGB_8888 is fully transparent.
                    pixels[y * width + x] = 0xff000000;
                }
            }
        }
        //通过像素数组生成bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The stride equals width because pixels holds complete rows with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
