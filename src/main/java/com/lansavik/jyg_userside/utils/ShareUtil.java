/*
 * Shares a web link through Umeng's ShareAction, opening a panel with Sina Weibo, WeChat and
 * WeChat Moments. Each method builds a UMWeb with title, thumbnail and description, attaches the
 * caller's listener and opens the panel. The stored Context is cast to Activity for ShareAction,
 * so constructing this with a non-Activity context makes every share call throw
 * ClassCastException.
 */
package com.lansavik.jyg_userside.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.lansavik.jyg_userside.R;
import com.lansavik.jyg_userside.app.MyApplication;
import com.lansavik.jyg_userside.bean.Login;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    private Context mcontext;

    public ShareUtil(Context context) {
        this.mcontext = context;
    }

    public void showShare(UMShareListener shareListener) {
        UMWeb web = new UMWeb(Contants.SHARE_APP);
        web.setTitle("优选商城用户端分享");
        web.setThumb(new UMImage(mcontext, R.mipmap.ic_launcher));
        web.setDescription("亲，这个APP真不赖啊，轻松可以挣钱的APP，赶紧下载试试吧！");
        new ShareAction((Activity) mcontext)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    /**
     * 分享app
     * @param shareListener
     */
    public void shareApp(UMShareListener shareListener) {
        // A logged-in user's id is appended so the link identifies the sharer, e.g. userid 42
        // gives SHARE_APP + "?uid=42"; with no login the bare link is shared.
        Login login = MyApplication.getLogin();
        String paras;
        if (login == null)
            paras = "";
        else
            paras = "?uid=" + login.getUserid();

        UMWeb web = new UMWeb(Contants.SHARE_APP + paras);
        web.setTitle("优选商城");
        web.setThumb(new UMImage(mcontext, R.mipmap.logo));
        web.setDescription("亲，这个APP真不赖啊，轻松可以挣钱的APP，赶紧下载试试吧！");
        new ShareAction((Activity) mcontext)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(shareListener)
                .open();
    }

    /**
     * @param url           URL
     * @param title         标题
     * @param content       内容
     * @param img           图片地址
     * @param id            拼接在URL后的id
     * @param mShareListner 分享回调
     */
    public void showShare(String url, String title, String content, String img, String id, UMShareListener mShareListner) {

        // id is concatenated with no separator, so url must already end with one, e.g. url ending
        // "?id=" plus id "7" gives "...?id=7"; a null id appends the text "null".
        UMWeb web = new UMWeb(url + id);
        web.setTitle(title);
        // A null or empty image address falls back to the bundled logo; otherwise the thumbnail is
        // loaded from the given address.
        web.setThumb(TextUtils.isEmpty(img) ? new UMImage(mcontext, R.mipmap.logo) : new UMImage(mcontext, img));
        web.setDescription(content);
        new ShareAction((Activity) mcontext)
                .withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(mShareListner)
                .open();
    }

    /**
     * Listener that shows a long toast with the error message on failure and another on cancel;
     * start and result events do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mcontext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mcontext, "取消了", Toast.LENGTH_LONG).show();

        }
    };
}
