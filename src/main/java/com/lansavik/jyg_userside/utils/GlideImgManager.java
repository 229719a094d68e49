/*
 * Loads remote images into ImageViews with Glide, either plain or with a shape. Shapes are a
 * circle for tag 0 or rounded corners for any other tag.
 */
package com.lansavik.jyg_userside.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide 图片加载
 */
public class GlideImgManager {

    /**
     * 普通加载
     */
    public static void glideLoader(Context context, String url, int placeholder, int error, ImageView iv) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(iv);
    }

    /**
     * tag 0：圆形（头像）；tag 1：圆角（店铺、商品图片）
     */
    public static void glideLoader(final Context context, String url, int placeholder, int error, ImageView iv, int tag) {
        // Only 0 selects the circle; every other tag value takes the rounded-corner branch.
        if (tag == 0) {
            // The image is loaded as a Bitmap and center-cropped first, so the circle is cut from
            // a filled square rather than a stretched image.
            Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(error).centerCrop()
                    .into(new BitmapImageViewTarget(iv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // The decoded bitmap is wrapped in a drawable marked circular. That
                            // drawable replaces Glide's default setting of the bitmap on the
                            // target view.
                            RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circle.setCircular(true);
                            view.setImageDrawable(circle);
                        }
                    });
        } else {
            // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the
            // already-cropped bitmap.
            Glide.with(context).load(url).placeholder(placeholder).error(error)
                    .transform(new CenterCrop(context), new GlideRoundTransform(context)).into(iv);
        }
    }
}
