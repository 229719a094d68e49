// Stand-in for the UMeng share SDK (com.umeng.socialize): no WeChat/Weibo app or server here, so open()
// shares to the first platform of the display list: the share is recorded in SHARES (tests read it) and
// reported to the callback as done, on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {
    /** every share done so far, oldest first */
    public static final List<Share> SHARES = Collections.synchronizedList(new ArrayList<Share>());

    private UMWeb web;
    private SHARE_MEDIA[] platforms;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        final SHARE_MEDIA platform = platforms[0];
        final Share share = new Share(platform, web.getTitle(), web.getDescription(), web.toUrl(),
                web.getThumbImage() == null ? null : web.getThumbImage().toString());
        Log.i("UMShare", "share to " + platform + ": " + share.title + " " + share.url);
        if (listener != null) listener.onStart(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                SHARES.add(share);
                if (listener != null) listener.onResult(platform);
            }
        });
    }

    public static class Share {
        public final SHARE_MEDIA platform;
        public final String title;
        public final String text;
        public final String url;
        public final String image;

        Share(SHARE_MEDIA platform, String title, String text, String url, String image) {
            this.platform = platform;
            this.title = title;
            this.text = text;
            this.url = url;
            this.image = image;
        }
    }
}
