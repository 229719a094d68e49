/*
 * Opens a web page in a WebView under a title bar that has a back button. initDatas takes the
 * address from the intent, and main loads it through getData, so initDatas has to run before main.
 */
package com.lansavik.jyg_userside.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

public class WebViewActivity extends BaseFragmentActivity {

    private CommTitleBar title_bar;
    private WebView wb_help_center;
    private String url;

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        wb_help_center = (WebView) findViewById(R.id.wb_help_center);
    }

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_webview);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("详情");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.this.finish();
            }
        });
    }

    @Override
    protected void main() {
        getData();
    }

    @Override
    protected void initDatas() {
        // The key_title extra carries the address that getData later passes to loadUrl.
        url = this.getIntent().getStringExtra("key_title");
    }

    public void getData() {
        // A missing or empty extra leaves the WebView blank instead of loading anything.
        if (!TextUtils.isEmpty(url)) {
            wb_help_center.loadUrl(url);
        }
    }
}
