/*
 * Loads an image URL into an ImageView with Glide, taking the Glide context from the view itself.
 */
package com.lansavik.jyg_userside.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Glide 加载网络图片（二维码等）
 */
public class Glides {

    public static void loadFromResource(String url, ImageView iv) {
        Glide.with(iv.getContext()).load(url).into(iv);
    }
}
