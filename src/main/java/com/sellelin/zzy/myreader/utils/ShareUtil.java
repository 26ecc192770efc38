/*
 * Builds one text from a book's name and introduction and hands it to Umeng's ShareAction for the
 * chosen platform. Each platform has two overloads, one for MyBook and one for BookBean; both read
 * getName and getDesc and meet in share. The outcome, success or failure, arrives at the
 * UMShareListener passed in.
 */
package com.sellelin.zzy.myreader.utils;

import android.app.Activity;
import android.view.View;

import com.sellelin.zzy.myreader.db.entity.MyBook;
import com.sellelin.zzy.myreader.dialog.ShareDiaLog;
import com.sellelin.zzy.myreader.read.entity.BookBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Shares a book (its name and introduction) to QQ, QQ zone, WeChat or WeChat moments through
 * the Umeng share SDK.
 */
public class ShareUtil {
    private static volatile ShareUtil sInstance;

    public static ShareUtil getInstance() {
        if (sInstance == null) {
            synchronized (ShareUtil.class) {
                if (sInstance == null) {
                    sInstance = new ShareUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Only shows the ShareDiaLog chooser; its clicks go to listener, and nothing is shared here.
     */
    public void showShareDiaLog(Activity activity, View.OnClickListener listener) {
        new ShareDiaLog().showDialog(activity, listener);
    }

    public void shareAtQQ(Activity activity, UMShareListener listener, MyBook book) {
        // The platform methods differ only in the SHARE_MEDIA value they pass on.
        share(activity, listener, SHARE_MEDIA.QQ, book.getName(), book.getDesc());
    }

    public void shareAtQQ(Activity activity, UMShareListener listener, BookBean book) {
        share(activity, listener, SHARE_MEDIA.QQ, book.getName(), book.getDesc());
    }

    public void shareAtQQZone(Activity activity, UMShareListener listener, MyBook book) {
        share(activity, listener, SHARE_MEDIA.QZONE, book.getName(), book.getDesc());
    }

    public void shareAtQQZone(Activity activity, UMShareListener listener, BookBean book) {
        share(activity, listener, SHARE_MEDIA.QZONE, book.getName(), book.getDesc());
    }

    public void shareAtWEXIN(Activity activity, UMShareListener listener, MyBook book) {
        share(activity, listener, SHARE_MEDIA.WEIXIN, book.getName(), book.getDesc());
    }

    public void shareAtWEXIN(Activity activity, UMShareListener listener, BookBean book) {
        share(activity, listener, SHARE_MEDIA.WEIXIN, book.getName(), book.getDesc());
    }

    public void shareAtWEIXIN_CIRCLE(Activity activity, UMShareListener listener, MyBook book) {
        share(activity, listener, SHARE_MEDIA.WEIXIN_CIRCLE, book.getName(), book.getDesc());
    }

    public void shareAtWEIXIN_CIRCLE(Activity activity, UMShareListener listener, BookBean book) {
        share(activity, listener, SHARE_MEDIA.WEIXIN_CIRCLE, book.getName(), book.getDesc());
    }

    private void share(Activity activity, UMShareListener listener, SHARE_MEDIA platform, String name, String desc) {
        // The name is wrapped in 《》 and a null introduction is left out: name "A" with desc null
        // gives "《A》".
        new ShareAction(activity)
                .setPlatform(platform)
                .withText("《" + name + "》" + (desc == null ? "" : desc))
                .setCallback(listener)
                .share();
    }
}
