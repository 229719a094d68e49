/*
 * One image loader serves both a banner library and an image picker library, and both hand the
 * loading to Glide.
 */
package com.lansavik.jyg_userside.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 图片加载器：轮播图(Banner)和图片选择器(ImagePicker)共用，都交给 Glide
 */
public class ImageLoaderUtils extends com.youth.banner.loader.ImageLoader implements com.lzy.imagepicker.loader.ImageLoader {

    /**
     * 轮播图：path 是图片地址(String)或本地资源 id(Integer)
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Whatever object the banner passes is given straight to Glide and center-cropped to the
        // view.
        Glide.with(context).load(path).centerCrop().into(imageView);
    }

    /**
     * 图片选择器：path 是本地图片文件
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Picker images are loaded from a local file path and resized to the requested width and
        // height before cropping.
        Glide.with(activity).load(new File(path)).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        //Glide 自己管理内存缓存
    }
}
