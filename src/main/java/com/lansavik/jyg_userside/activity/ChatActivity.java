/*
 * Opens a chat with a shop through the Hyphenate EaseUI ChatFragment. bindViews logs in to
 * Hyphenate with the saved user id. intActionBar builds the peer id from the "shopid" extra and
 * keeps "phone" for calls. initDatas asks for the microphone, registers a connection listener and
 * adds the fragment only when a login exists. A call overlay opened from the title bar dials the
 * shop once CALL_PHONE is granted. The static activityInstance points at the live instance until
 * it is destroyed.
 */
package com.lansavik.jyg_userside.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.fragment.ChatFragment;
import com.lansavik.jyg_userside.utils.HXLoginUtils;

public class ChatActivity extends BaseFragmentActivity {


    private FrameLayout flChatContainer;
    private EaseChatFragment chatFragment;
    /**
     * Set in bindViews and cleared in onDestroy only while it still points at this instance, so an
     * older instance being destroyed never clears a newer one.
     */
    public static  ChatActivity activityInstance;
    private EMConnectionListener emConnectionListener;
    Login login;
    String toChatUsername;
    private CommTitleBar titleBar;
    @BindView(R.id.tv_call)
    TextView tvCall;
    @BindView(R.id.rl_gone)
    RelativeLayout rlGone;
    @BindView(R.id.ll_call)
    LinearLayout llCall;
    String phone;
    @BindView(R.id.tb_chat)
    CommTitleBar tbChat;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_chat);
        ButterKnife.bind(this);
        activityInstance = this;
        login = MyApplication.getLogin();
        if(null != login){
            HXLoginUtils.loginIn(login.getUserid());
        }
    }

    @Override
    protected void findViewById() {
        titleBar= (CommTitleBar) findViewById(R.id.tb_chat);
        flChatContainer= (FrameLayout) findViewById(R.id.fl_chat_container);

    }

    @Override
    protected void intActionBar() {
        Intent i = getIntent();
        // The peer id is the shop id plus "merchant", e.g. "12" gives "12merchant". A missing
        // extra gives "nullmerchant" through string concatenation.
        toChatUsername = i.getStringExtra("shopid")+"merchant";
        String shopname = i.getStringExtra("shopname");
        phone=i.getStringExtra("phone");
        titleBar.setTitle(shopname);
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon only reveals the call overlay; dialing happens from tv_call inside it.
        titleBar.setRight1View(R.drawable.nav_11, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlGone.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initDatas() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous with code 1001, and its answer is handled in
            // onRequestPermissionsResult. Chat setup continues without waiting.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},1001);
        }
        chatFragment = new ChatFragment();
        emConnectionListener = new EMConnectionListener(){

            @Override
            public void onConnected() {

            }

            @Override
            public void onDisconnected(final int errorCode) {
                Log.i("hxlog","错误码"+errorCode);
                // The disconnect code is handed to doDisconnected on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        doDisconnected(errorCode);
                    }
                });
            }
        };

        EMClient.getInstance().addConnectionListener(emConnectionListener);
        Bundle b = new Bundle();
        b.putString("userId",toChatUsername);
        Login login = MyApplication.getLogin();
        // Without a login, the fragment is never added and the container stays empty. The "name"
        // argument is filled with the user id, not a display name.
        if(null != login) {
            b.putString("user", MyApplication.getLogin().getUserid());
            b.putString("token", MyApplication.getLogin().getToken());
            b.putString("name", MyApplication.getLogin().getUserid());
            chatFragment.setArguments(b);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_chat_container,chatFragment).commit();
        }else{
            Toast.makeText(this,R.string.token_yan_zheng_shi_bai,Toast.LENGTH_SHORT).show();
        }
    }
    private void  doDisconnected(int error){
        // A removed account, a login on another device and a restricted service each log out. Any
        // other code calls reset with the user id, which the existing comment calls logging in
        // again, and that call is skipped when login is null.
        if(error == EMError.USER_REMOVED){
            HXLoginUtils.loginOut();
        }else if(error == EMError.USER_LOGIN_ANOTHER_DEVICE){
            HXLoginUtils.loginOut();
        } else if(error == EMError.SERVER_SERVICE_RESTRICTED){
            HXLoginUtils.loginOut();
        } else {
            if(login!=null) HXLoginUtils.reset(login.getUserid());//重新登录

        }
    }

    @Override
    protected void onDestroy() {
        // The listener is removed and nulled so the client no longer calls into this finished
        // activity.
        if (emConnectionListener != null) {
            EMClient.getInstance().removeConnectionListener(emConnectionListener);
            emConnectionListener = null;
        }
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void main() {
    }

    @OnClick({R.id.tv_call,R.id.tv_cancel, R.id.rl_gone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the overlay background or cancel both hide the overlay.
            case R.id.rl_gone:
            case R.id.tv_cancel:
               rlGone.setVisibility(View.GONE);
                break;
            case R.id.tv_call:
                // Without the permission, the app opens its settings page when a rationale is due,
                // or else requests code 1000. The check that follows runs before the user answers,
                // so it shows the toast and returns. The call itself is then placed from
                // onRequestPermissionsResult once the permission is granted.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
                    }
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请开启您的通话权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    CallPhone();
                }

                break;
        }
    }

    private void CallPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once rather than opening the dialer, which is why CALL_PHONE is
        // required. A null phone gives "tel:null".
        intent.setData(Uri.parse("tel:"+phone));
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1000:
                //1000请求码对应的是申请打电话权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CallPhone();
                } else {
                    Toast.makeText(this, "授权失败！", Toast.LENGTH_LONG).show();
                }
                break;
            case 1001:
                // Granting the microphone needs no action; a denial only warns that voice messages
                // may not record.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    return;
                }else{
                    Toast.makeText(this,"未获取到麦克风权限，语音可能无法录制，请前往应用管理设置",Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }
}
