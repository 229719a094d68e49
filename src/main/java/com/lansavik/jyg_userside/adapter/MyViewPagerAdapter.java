/*
 * Pages through a list of image beans, one ImageView per page. Each page is built fresh in
 * instantiateItem, added to the container and returned as its own key. isViewFromObject matches
 * that key by identity, and destroyItem removes the view again.
 */
package com.lansavik.jyg_userside.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.activity.ShopDetailActivity;
import com.lansavik.jyg_userside.utils.Contants;
import com.lansavik.jyg_userside.utils.GlideImgManager;

import java.util.List;

/**
 * 大图浏览，每页一张图片
 */
public class MyViewPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ShopDetailActivity.PicWatcherClass.ImagesBean> imgs;
    //true：服务器上的相对路径，要拼上URL_PRE；false：本地路径或完整地址
    private boolean isNoUrl;

    public MyViewPagerAdapter(Context context, List<ShopDetailActivity.PicWatcherClass.ImagesBean> imgs, boolean isNoUrl) {
        this.context = context;
        this.imgs = imgs;
        this.isNoUrl = isNoUrl;
    }

    @Override
    public int getCount() {
        return imgs != null ? imgs.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView iv = new ImageView(context);
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String image = imgs.get(position).getImage();
        // With isNoUrl true, an image value such as "a.jpg" is loaded as Contants.URL_PRE followed
        // by "a.jpg"; otherwise the value is used as given. R.mipmap.ic_launcher is passed for
        // both drawable arguments.
        GlideImgManager.glideLoader(context, isNoUrl ? Contants.URL_PRE + image : image, R.mipmap.ic_launcher, R.mipmap.ic_launcher, iv);
        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
