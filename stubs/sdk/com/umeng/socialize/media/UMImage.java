// Stand-in for the UMeng share SDK (com.umeng.socialize): a share thumbnail, from a drawable id or a URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final String source;

    public UMImage(Context context, int resId) {
        source = "res:" + resId;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    /** "res:&lt;id&gt;" or the image URL */
    @Override
    public String toString() {
        return source;
    }
}
