/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served). Share services are not
 * rebuilt here: share() reports a start and then a successful result to the callback on the main
 * thread, so the app's own code runs as after a share.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private SHARE_MEDIA platform;
    private String text;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(platform);
            if (text == null || text.isEmpty()) {
                callback.onError(platform, new IllegalArgumentException("nothing to share"));
            } else {
                callback.onResult(platform);
            }
        });
    }
}
