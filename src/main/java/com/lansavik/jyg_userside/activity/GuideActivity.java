/*
 * Shows a swipeable intro of centred text pages, one per entry in PAGES, and reveals the start
 * button once the last page is reached. Tapping the button records in shared preferences that the
 * intro was seen. It then opens the login screen, or the main tab screen when a stored login with
 * a non-empty token exists, and closes the intro.
 */
package com.lansavik.jyg_userside.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;

/**
 * 第一次安装后的引导页
 */
public class GuideActivity extends AppCompatActivity {

    /**
     * The array length sets the page count and its last index decides when the button appears;
     * with three entries the button shows on position 2.
     */
    private static final String[] PAGES = {"附近美食\n堂食、外卖在线下单", "聚易购\n好店好货一站购齐", "社区\n邻里动态随时分享"};
    private ViewPager mViewPager;
    private View mStartBt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager) findViewById(R.id.vp_guide);
        mStartBt = findViewById(R.id.bt_guide_start);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the TextView itself as the page key, so an identity
                // comparison is enough here.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(GuideActivity.this);
                page.setGravity(Gravity.CENTER);
                page.setTextSize(22);
                page.setText(PAGES[position]);
                // Each page is built fresh when instantiated and removed again in destroyItem;
                // nothing is cached between swipes.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        //滑到最后一页才显示“立即体验”按钮
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mStartBt.setVisibility(position == PAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mStartBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
    }

    /**
     * 记录已看过引导页，然后和启动页一样跳转：未登录去登录页，否则进主界面
     */
    private void start() {
        // commit() writes synchronously, so the flag is stored before the activity finishes.
        getSharedPreferences("jyg_user", MODE_PRIVATE).edit().putBoolean("first", true).commit();
        Login login = MyApplication.getLogin();
        if (login == null || login.getToken().equals("")) {
            startActivity(new Intent(GuideActivity.this, LoginActivity.class));
        } else {
            startActivity(new Intent(GuideActivity.this, MainTabActivity.class));
        }
        // Finishing keeps back navigation from returning to the intro.
        finish();
    }
}
