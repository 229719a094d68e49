/*
 * Shows a shop's name, address and coordinates taken from the launching Intent. A button tap hands
 * a geo: URI for that point to whichever installed app handles ACTION_VIEW for it, and a toast
 * appears when no app does.
 */
package com.lansavik.jyg_userside.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lansavik.jyg_userside.bases.CommTitleBar;

/**
 * 到店导航：显示目的地，交给手机上的地图应用导航
 */
public class NavigationActivity extends BaseFragmentActivity {
    private CommTitleBar title_bar;
    private TextView tvName, tvAddress, tvCoordinate;
    private double endLat, endLon;
    private String shopName;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_navigation);
    }

    @Override
    protected void findViewById() {
        title_bar = (CommTitleBar) findViewById(R.id.title_bar);
        tvName = (TextView) findViewById(R.id.tv_nav_name);
        tvAddress = (TextView) findViewById(R.id.tv_nav_address);
        tvCoordinate = (TextView) findViewById(R.id.tv_nav_coordinate);
    }

    @Override
    protected void intActionBar() {
        title_bar.setTitle("导航");
        title_bar.setLeftView(R.mipmap.ico_fanhui_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {
        // Missing coordinate extras default to 0, giving the point 0,0.
        endLat = getIntent().getDoubleExtra("endLat", 0);
        endLon = getIntent().getDoubleExtra("endLon", 0);
        shopName = getIntent().getStringExtra("ShopName");
        tvName.setText(shopName);
        tvAddress.setText(getIntent().getStringExtra("ShopAddress"));
        // Shows longitude before latitude, the reverse of the order used in the geo: URI.
        tvCoordinate.setText("经度：" + endLon + "  纬度：" + endLat);
    }

    @Override
    protected void main() {
        findViewById(R.id.bt_nav_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //geo:纬度,经度?q=纬度,经度(名称)，由地图应用规划路线
                Uri uri = Uri.parse("geo:" + endLat + "," + endLon + "?q=" + endLat + "," + endLon + "(" + Uri.encode(shopName) + ")");
                // Example: endLat 31.5, endLon 120.25 and name "A B" give
                // geo:31.5,120.25?q=31.5,120.25(A%20B); the encoding escapes characters such as
                // spaces in the name.
                try {
                    // ActivityNotFoundException is thrown when no installed app accepts this
                    // intent.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    Toast(NavigationActivity.this, "没有找到地图应用");
                }
            }
        });
    }
}
