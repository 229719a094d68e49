/*
 * Collects free-text feedback and an optional phone number, checks them when the submit view is
 * tapped, and posts them to Contants.FEEDBACK together with the stored login's userid and token.
 * The base-class hooks split the work: bindViews sets the layout, findViewById caches the four
 * views, intActionBar wires the back icon, and initDatas attaches the submit handler and a length
 * watcher on the content field. Commit shows a progress dialog, builds an HttpsUtils request whose
 * callbacks read the JSON status, and then either sends it or, with no stored login, opens
 * LoginActivity.
 */
package com.lansavik.jyg_userside.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.bean.Login;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;
import com.lansavik.jyg_userside.utils.PhoneFormatCheckUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseFragmentActivity {


    private CommTitleBar titleBar;

    private EditText et_fankui;
    private EditText et_phone;
    private TextView  tv_tijiao;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void findViewById() {
        // These lookups need the layout that bindViews sets; without it they return null and later
        // hooks using these fields would throw.
        titleBar=(CommTitleBar)findViewById(R.id.title_bar);
        et_fankui =(EditText)findViewById(R.id.et_fankui);
        et_phone =(EditText)findViewById(R.id.et_phone);
        tv_tijiao=(TextView)findViewById(R.id.tv_tijiao);
    }

    @Override
    protected void main() {

    }

    @Override
    protected void intActionBar() {
        titleBar.setTitle("意见反馈");
        // The left icon only closes this screen, so nothing typed is kept.
        titleBar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.this.finish();
            }
        });

    }

    @Override
    protected void initDatas() {
                    tv_tijiao.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only a truly empty content field is rejected here, because the raw
                            // text is compared with an empty string; the trimmed text is what
                            // Commit later sends.
                            if(et_fankui.getText().toString().equals("")){
                                Toast.makeText(FeedbackActivity.this, "请输入您的反馈内容", Toast.LENGTH_SHORT).show();
                            }else if(TextUtils.isEmpty(et_phone.getText())|| (!TextUtils.isEmpty(et_phone.getText()) && PhoneFormatCheckUtils.isPhoneLegal(et_phone.getText().toString().trim()))){
                                Commit();
                            }else{
                                Toast.makeText(FeedbackActivity.this, "请输入正确手机号码", Toast.LENGTH_SHORT).show();
                            }


                        }
                    });
        et_fankui.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This only warns once the length reaches 1000 characters and does not shorten the
                // text, so each further edit at or past that length shows the toast again.
                if(s.toString().length()>=1000){
                    Toast.makeText(getApplicationContext(),"最多输入1000字",Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
    /**
     * Builds the request object first so its callbacks exist, then adds parameters and sends only
     * when a login is stored.
     */
    private void Commit(){
        showDialog();
        HttpsUtils httpsUtils=new HttpsUtils(Contants.FEEDBACK) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog shown at the start of Commit is hidden before any message, on both
                // the error and response paths.
                hideDialog();
                Toast.makeText(FeedbackActivity.this, R.string.qing_jian_cha_nin_de_wang_luo_lian_jie, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                hideDialog();
                try {
                    JSONObject jsonObject=new JSONObject(response);

                    // getInt throws JSONException when status is missing or not numeric, which
                    // falls into the catch and shows the failure toast.
                    int status=jsonObject.getInt("status");
                    // A status other than 0, 1 or 9 hides the dialog and shows nothing, leaving
                    // the form as it was.
                    if(status==0){
                        Toast.makeText(FeedbackActivity.this, "反馈失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                    }else if(status==1){
                       // On success the screen is finished first; the toast still uses this
                       // activity as its context.
                       finish();
                        Toast.makeText(FeedbackActivity.this, "感谢您的真诚意见，我们将谨慎处理", Toast.LENGTH_SHORT).show();
                    }else if(status==9){
                        Toast.makeText(FeedbackActivity.this,R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
                        intentActivity(FeedbackActivity.this, LoginActivity.class,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(FeedbackActivity.this, "反馈失败，请检查您的网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // userid and token come from the stored login, while mobile and content are taken from the
        // fields trimmed at send time.
        Login login= MyApplication.getLogin();
        if(login!=null) {
            httpsUtils.addParam("userid", login.getUserid());
            httpsUtils.addParam("token", login.getToken());
            httpsUtils.addParam("mobile", et_phone.getText().toString().trim());
            httpsUtils.addParam("content", et_fankui.getText().toString().trim());
            httpsUtils.clicent();
        }else{
            Toast.makeText(this, R.string.token_yan_zheng_shi_bai, Toast.LENGTH_SHORT).show();
            intentActivity(this,LoginActivity.class,null);
        }
    }
}
