/*
 * Share-for-reward screen. initDatas fetches a promo image from SHARE_PIC, shows it, and wires the
 * share button to ShareUtil.shareApp. When the share SDK reports a result, shareSuccsess notifies
 * SHARE_SUC. Both requests send the userid and token of the login read when the activity object
 * was created, and both are skipped entirely when there is no login. In both responses, status 2
 * means success, and status 1 opens LoginActivity with a timeout toast and closes this screen.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.ShareUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SharingCeremonyActivity extends BaseFragmentActivity{
    /**
     * Read once, when the activity object is constructed. A login made later while this screen is
     * open is not seen here.
     */
    private Login login = MyApplication.getLogin();
    private CommTitleBar titleBar;
    private ImageView iv_image;
    private Button bt_share;
    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_sharing_ceremony);
    }

    @Override
    protected void findViewById() {
        //初始化控件
        iv_image = (ImageView) findViewById(R.id.iv_image);
        bt_share = (Button) findViewById(R.id.bt_share);
        titleBar = (CommTitleBar) findViewById(R.id.title_bar);
        // The title and back button are set here rather than in intActionBar, which is empty.
        titleBar.setTitle("分享有礼");
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void intActionBar() {

    }

    @Override
    protected void initDatas() {
        //请求网络
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SHARE_PIC) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SharingCeremonyActivity.this, "网络连接异常，请检查网络设置",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    // Statuses other than 2 and 1 fall through with no feedback to the user.
                    if(status == 2){
                        String image = jsonObject.getString("image");
                        // The returned image value is a path that is appended to URL_PRE. Glide
                        // loads it asynchronously into iv_image.
                        Glide.with(SharingCeremonyActivity.this).load(Contants.URL_PRE + image).into(iv_image);
                    }else if(status == 1){
                        //登陆超时
                        intentActivity(SharingCeremonyActivity.this,LoginActivity.class,null);
                        Toast.makeText(SharingCeremonyActivity.this,"登陆超时",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed response, or one missing status or image, is only logged. No
                    // toast is shown and the image stays empty.
                    e.printStackTrace();
                }
            }
        };
        // Without a login no request is made, so the picture never loads.
        if(login != null){
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            httpsUtils.clicent();
        }



        //分享
        bt_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ShareUtil is created on every tap.
                ShareUtil shareUtil = new ShareUtil(SharingCeremonyActivity.this);
                shareUtil.shareApp(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only onResult reports to the server. Errors and cancels do nothing.
                        shareSuccsess();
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
    }
    /**
     * Reports a completed share. Unlike the image request, any status other than 1 or 2 shows a
     * failure toast.
     */
    private void shareSuccsess(){
        HttpsUtils httpsUtils = new HttpsUtils(Contants.SHARE_SUC) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(SharingCeremonyActivity.this, "网络连接异常，请检查网络设置",Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(response);
                    int status = jsonObject.getInt("status");
                    if(status == 2){
                        Toast.makeText(SharingCeremonyActivity.this,"分享成功",Toast.LENGTH_LONG).show();
                    }else if(status == 1){
                        //登陆超时
                        intentActivity(SharingCeremonyActivity.this,LoginActivity.class,null);
                        Toast.makeText(SharingCeremonyActivity.this,"登陆超时",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(SharingCeremonyActivity.this,"分享失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        if(login != null){
            httpsUtils.addParam("userid",login.getUserid());
            httpsUtils.addParam("token",login.getToken());
            // With no login, the share is never reported.
            httpsUtils.clicent();
        }

    }
    @Override
    protected void main() {

    }
}
