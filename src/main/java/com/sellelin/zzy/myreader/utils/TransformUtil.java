/*
 * Converts pixels to density-independent pixels, rounding to the nearest whole dp.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.Context;

public class TransformUtil {

    public static int convertPixelToDp(Context context, int px) {
        // For example, at density 2.0, 75 px gives 37.5, which rounds to 38 dp.
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }
}
