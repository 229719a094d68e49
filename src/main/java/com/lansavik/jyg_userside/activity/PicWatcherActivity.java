/*
 * Full-screen pager over a list of images passed in by intent, opened at a chosen index. initDatas
 * reads the extras and main builds the MyViewPagerAdapter from them, so initDatas must run first.
 */
package com.lansavik.jyg_userside.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.adapter.MyViewPagerAdapter;
import com.lansavik.jyg_userside.bases.BaseFragmentActivity;
import com.lzy.imagepicker.view.ViewPagerFixed;

import java.util.List;

/*图库集合界面*/
public class PicWatcherActivity extends BaseFragmentActivity {
    private ViewPagerFixed search_viewpager;
    private int position;
    private List<ShopDetailActivity.PicWatcherClass.ImagesBean> imgs;
    private boolean isNoUrl = true;


    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_pic_watcher);
    }

    @Override
    protected void findViewById() {
        search_viewpager = (ViewPagerFixed) findViewById(R.id.imgs_viewpager);
    }

    @Override
    protected void intActionBar() {

    }

    @Override
    protected void initDatas() {
        // position defaults to 0 and the url flag to true when these extras are absent; the flag
        // is passed on as isNoUrl.
        position = getIntent().getIntExtra("position", 0);
        isNoUrl = getIntent().getBooleanExtra("url", true);
        imgs = (List<ShopDetailActivity.PicWatcherClass.ImagesBean>) getIntent().getSerializableExtra("imgs");
    }

    @Override
    protected void main() {
        // Keeps two pages on each side of the current one alive.
        search_viewpager.setOffscreenPageLimit(2);
        PagerAdapter adapter = new MyViewPagerAdapter(this, imgs, isNoUrl);
        search_viewpager.setAdapter(adapter);
        search_viewpager.setCurrentItem(position);
    }


    /**
     * Public with a single View parameter, the form that an android:onClick layout attribute
     * calls.
     */
    public void onBack(View v) {
        finish();
    }
}
