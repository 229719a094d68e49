// Stand-in for the UMeng share SDK (com.umeng.socialize): third-party sign-in. getPlatformInfo answers, on the
// main looper, with the uid of system property jyg.oauth.uid (default "<platform>-uid", e.g. "weixin-uid").
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {
    /** action code of "get user info" in the auth callbacks */
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> info = new HashMap<>();
        info.put("uid", System.getProperty("jyg.oauth.uid", platform.name().toLowerCase(Locale.ROOT) + "-uid"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, info);
            }
        });
    }

    /** the sign-in above never leaves the app, so no result comes back here */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
