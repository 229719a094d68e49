/*
 * Offers four underlined text options. Tapping any of them opens a phone-entry dialog, and each
 * option posts a join request to Contants.JOIN with its own fixed status value from "1" to "4".
 * setClick wires the four listeners, isChinaPhoneLegal screens the entered number, and getData
 * checks for a stored login, sends the request and maps the response status to toasts. No progress
 * dialog is shown, so each valid submit simply sends one request and waits for a toast.
 */
package com.lansavik.jyg_userside.activity;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bases.MyDialog;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/*
加盟合作
 */
public class FranchiseCooperationActivity extends BaseFragmentActivity {


    private CommTitleBar  title_bar;
    private TextView tv_ruzhu;
    private TextView tv_peisong;
    private TextView tv_chengshi;
    private TextView tv_pinpai;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_franchise_cooperation);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar)findViewById(R.id.title_bar);
        tv_ruzhu = (TextView) findViewById(R.id.tv_ruzhu);
        tv_peisong = (TextView) findViewById(R.id.tv_peisong);
        tv_chengshi = (TextView) findViewById(R.id.tv_chengshi);
        tv_pinpai = (TextView) findViewById(R.id.tv_pinpai);
        // setFlags replaces the paint's whole flag set with the underline bit, rather than adding
        // it to the flags already set.
        tv_ruzhu.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_peisong.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_chengshi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_pinpai.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void main() {


    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("加盟合作");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1,new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // All user actions on this screen come from the listeners that setClick attaches.
        setClick();
    }

    //加盟请求
    private void getData(String phone, String id) {
        // Without a stored login nothing is sent; the user only sees the token toast and is not
        // redirected.
        Login login = MyApplication.getLogin();
        if (login == null) {
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            return;
        }
        // onError and onResponse only show toasts, so a failed request leaves the screen unchanged
        // and the user may tap an option again.
        HttpsUtils httpsUtils = new HttpsUtils(Contants.JOIN) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(FranchiseCooperationActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // A missing or non-numeric status throws JSONException and ends in the catch
                    // branch with the failure toast.
                    int status=jsonObject.getInt("status");
                    if(status==0){
                        Toast.makeText(FranchiseCooperationActivity.this, "加盟失败", Toast.LENGTH_SHORT).show();
                    }else if(status==1){
                        Toast.makeText(FranchiseCooperationActivity.this, "加盟成功", Toast.LENGTH_SHORT).show();

                    }else if(status==5){
                        // Besides the toast, this branch passes null to saveLogin, so the next
                        // getData call stops at the login check.
                        Toast.makeText(FranchiseCooperationActivity.this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        MyApplication.saveLogin(null);
                    }else if(status==2){
                        Toast.makeText(FranchiseCooperationActivity.this, "您已加盟", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FranchiseCooperationActivity.this, "加盟失败", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The value chosen by the tapped option goes out under the key "status", next to the phone
        // that the dialog has already validated.
        httpsUtils.addParam("userid",login.getUserid());
        httpsUtils.addParam("token",login.getToken());
        httpsUtils.addParam("mobile",phone);
        httpsUtils.addParam("status",id);
        httpsUtils.clicent();
    }

    /**
     * The four listeners are identical except for the value handed to getData, so a new option
     * needs its own copy with a new value.
     */
    private void setClick(){

        tv_ruzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number comes back through onGetText with tag "phone" rather than through the
                // positive-button callback, which is empty.
                showEditTextDialog("请输入手机号", "确定", "取消", 1, new MyDialog.OnDialogClickListener() {
                    @Override
                    public void setNegativeOnClickListener() {
                        // Cancel only dismisses the dialog through the inherited cancel(); no
                        // request is made.
                        cancel();
                    }

                    @Override
                    public void setPositiveOnClickListener() {

                    }
                }, "phone", new OnDialogTextListener() {
                    @Override
                    public void onGetText(String tag, String str) {
                        // The isEmpty check runs first, so null or empty text never reaches
                        // isChinaPhoneLegal, where Pattern.matcher(null) would throw
                        // NullPointerException.
                        if(!TextUtils.isEmpty(str)&&isChinaPhoneLegal(str)){
                            // This option sends "1"; the other three send "2", "3" and "4".
                            getData(str,"1");

                        }else{
                            Toast(FranchiseCooperationActivity.this,"请输入正确手机号");
                        }
                    }
                });
            }
        });

        tv_peisong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog("请输入手机号", "确定", "取消", 1, new MyDialog.OnDialogClickListener() {
                    @Override
                    public void setNegativeOnClickListener() {
                        cancel();
                    }

                    @Override
                    public void setPositiveOnClickListener() {

                    }
                }, "phone", new OnDialogTextListener() {
                    @Override
                    public void onGetText(String tag, String str) {
                        if(!TextUtils.isEmpty(str)&&isChinaPhoneLegal(str)){
                            getData(str,"2");

                        }else{
                            Toast(FranchiseCooperationActivity.this,"请输入正确手机号");
                        }
                    }
                });
            }
        });

        tv_chengshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog("请输入手机号", "确定", "取消", 1, new MyDialog.OnDialogClickListener() {
                    @Override
                    public void setNegativeOnClickListener() {
                        cancel();
                    }

                    @Override
                    public void setPositiveOnClickListener() {

                    }
                }, "phone", new OnDialogTextListener() {
                    @Override
                    public void onGetText(String tag, String str) {
                        if(!TextUtils.isEmpty(str)&&isChinaPhoneLegal(str)){
                            getData(str,"3");

                        }else{
                            Toast(FranchiseCooperationActivity.this,"请输入正确手机号");
                        }
                    }
                });
            }
        });

        tv_pinpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditTextDialog("请输入手机号", "确定", "取消", 1, new MyDialog.OnDialogClickListener() {
                    @Override
                    public void setNegativeOnClickListener() {
                        cancel();
                    }

                    @Override
                    public void setPositiveOnClickListener() {

                    }
                }, "phone", new OnDialogTextListener() {
                    @Override
                    public void onGetText(String tag, String str) {
                        if(!TextUtils.isEmpty(str)&&isChinaPhoneLegal(str)){
                            getData(str,"4");

                        }else{
                            Toast(FranchiseCooperationActivity.this,"请输入正确手机号");
                        }
                    }
                });
            }
        });

    }


    /**
     * 验证中国地区的手机号
     */
    public static boolean isChinaPhoneLegal(String phone) throws PatternSyntaxException {
        // The number must be exactly 11 digits, with a three-digit prefix and then eight digits.
        // For example, 13812345678 matches, while 15412345678 fails because 15 excludes 4,
        // 17912345678 fails because 17 allows only 0 to 8, and 14612345678 fails because only 145
        // and 147 are allowed after 14. Leading or trailing spaces also fail, since matches()
        // covers the whole string.
        String regExp = "^((13[0-9])|(15[0-35-9])|(18[0-9])|(17[0-8])|(147|145))\\d{8}$";
        // The pattern is compiled again on every call; it is a fixed literal, so the declared
        // PatternSyntaxException would come only from editing the regex.
        Pattern p = Pattern.compile(regExp);
        Matcher m = p.matcher(phone);
        return m.matches();
    }
}
