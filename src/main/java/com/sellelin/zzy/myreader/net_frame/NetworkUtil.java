/*
 * Reports whether the device has an available active network, using the application-level
 * ConnectivityManager.
 */
package com.sellelin.zzy.myreader.net_frame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Desc：网络类型判定
 */

public class NetworkUtil {
    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as offline.
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            // A null active network also means offline; only isAvailable is tested, not
            // isConnected.
            return netWorkInfo != null && netWorkInfo.isAvailable();
        }
    }
}
