/*
 * Looks up the platform's navigation_bar_height dimension in px.
 */
package com.sellelin.zzy.myreader.utils;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getNavigationBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // 0 when the platform defines no such dimension.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
