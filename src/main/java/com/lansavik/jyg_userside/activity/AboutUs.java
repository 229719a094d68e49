/*
 * Screen that asks the server for a page address and shows it in a WebView. getData sends category
 * 10 to Contants.ABOUT_US; when the status is 1, the response's msg field is loaded as the URL,
 * and any other status leaves the WebView blank.
 */
package com.lansavik.jyg_userside.activity;

import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.HttpsUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends BaseFragmentActivity {
    private WebView wb_help_center;
    private CommTitleBar title_bar;


    @Override
    protected void bindViews() {
        // The layout must be set before findViewById runs, since the views it looks up come from
        // this layout.
        setContentView(R.layout.activity_aboutus);

    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        wb_help_center = (WebView) findViewById(R.id.wb_help_center);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("关于我们");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {


    }

    @Override
    protected void main() {
        getData();

    }

    public void getData(){
       HttpsUtils httpUtils = new HttpsUtils(Contants.ABOUT_US) {
           @Override
           public void onError(Call call, Exception e, int id) {
               // Errors only dismiss the dialog; nothing is shown to the user.
               hideDialog();
           }

           @Override
           public void onResponse(String response, int id) {
               hideDialog();
               Log.i("help_center", "onResponse: " + response);
               try {
                   JSONObject jsonObject = new JSONObject(response);
                   // getInt and getString throw JSONException when a key is missing or the body is
                   // not JSON; the catch below only prints it, so the page stays empty.
                   if (jsonObject.getInt("status") == 1) {
                       String msg = jsonObject.getString("msg");


                       wb_help_center.loadUrl(msg);

                   }
               } catch (JSONException e) {
                   e.printStackTrace();
               }
           }
       };
        httpUtils.addParam("category","10");
        httpUtils.clicent();
    }
}
