/*
 * Shows one system message. initDatas reads the "tid" extra, and main calls getData, which posts
 * tid to LIST_MESSAGE_BACK_DETAIL. When the reply has status 1, its msg field is loaded into the
 * WebView as a URL. The two views are bound by ButterKnife in bindViews.
 */
package com.lansavik.jyg_userside.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BackMessageActivity extends BaseFragmentActivity {


    @BindView(R.id.tb_back_message)
    CommTitleBar tbBackMessage;
    @BindView(R.id.wb_back_message)
    WebView wbBackMessage;
    String  tid ;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_back_message);
        // Must follow setContentView so the views exist; it fills tbBackMessage and wbBackMessage
        // through BackMessageActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void intActionBar() {
        tbBackMessage.setTitle("系统消息");
        tbBackMessage.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
   // Null when the extra is absent, and getData then sends it as it is.
   tid = getIntent().getStringExtra("tid");
    }

    @Override
    protected void main() {
   getData();
    }

    private void getData() {

        // The loading dialog is hidden on both the error and the response path, so it cannot stay
        // open after the request ends.
        showDialog();
        HttpsUtils httpsUtils = new HttpsUtils(Contants.LIST_MESSAGE_BACK_DETAIL) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideDialog();
                Toast.makeText(BackMessageActivity.this,R.string.qing_jian_cha_nin_de_wang_luo_lian_jie,Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
               hideDialog();
                try {
                    JSONObject o = new JSONObject(response);
                    // Only status 1 changes the screen; any other status leaves the WebView blank
                    // without a message, and a JSON error is only printed.
                    if (o.getInt("status")== 1){
                       String msg = o.getString("msg");
                        wbBackMessage.loadUrl(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        httpsUtils.addParam("tid",tid);
        httpsUtils.clicent();
    }
}
