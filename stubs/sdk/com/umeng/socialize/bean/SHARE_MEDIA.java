// Stand-in for the UMeng share SDK (com.umeng.socialize): the platforms the app shares to / signs in with.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
