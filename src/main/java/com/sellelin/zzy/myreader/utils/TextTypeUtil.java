/*
 * Maps a font-list index to a Typeface. Index 0, and any index outside the array, give the system
 * default. Indices 1 to 6 load the matching asset file through the application context.
 */
package com.sellelin.zzy.myreader.utils;

import android.graphics.Typeface;

import com.sellelin.zzy.myreader.MyApplication;

/**
 * The reader's fonts by their index in the font list: the system font, then the font files in
 * the app's assets.
 */
public class TextTypeUtil {

    /**
     * The null at index 0 is never read, because position 0 returns early.
     */
    private static final String[] FONTS = {null, "fonts/songti.ttf", "fonts/zhulangwensha.ttf", "fonts/zhankuxiaowei.ttf",
            "fonts/rixizongyi.ttf", "fonts/huakanghaibao.ttf", "fonts/baiduzongyi.ttf"};

    public static Typeface transformTextType(int position) {
        // The length check keeps an index that is too large, such as 7, from throwing and falls
        // back to the default font.
        if (position <= 0 || position >= FONTS.length) {
            return Typeface.DEFAULT;
        }
        return Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), FONTS[position]);
    }
}
