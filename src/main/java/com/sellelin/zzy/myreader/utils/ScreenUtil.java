/*
 * Reports the size of the default display, either in raw pixels or converted to dp through
 * TransformUtil.convertPixelToDp.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtil {

    /**
     * Reads the same metrics as getScreenWidthInPX and passes the pixel width through
     * TransformUtil.convertPixelToDp; getScreenHeight does the same for the height.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return TransformUtil.convertPixelToDp(context, dm.widthPixels);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return TransformUtil.convertPixelToDp(context, dm.heightPixels);
    }

    /**
     * Fills a fresh DisplayMetrics from the window service's default display and returns its width
     * in pixels without conversion.
     */
    public static int getScreenWidthInPX(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeightInPX(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }


}
