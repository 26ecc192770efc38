/*
 * Helpers that switch an activity's system bars by changing bits of its window and decor view.
 * transparencyBar sets the window up once so content can lie under a clear status bar. The hide
 * and show pairs then toggle fullscreen, navigation-hiding and sticky-immersive bits on the same
 * decor view. All of them go through addFlags and clearFlags, which change only the named bits and
 * keep every other visibility bit as it was.
 */
package com.sellelin.zzy.myreader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows and hides the status and navigation bars over the reader.
 */
public class StatusBarUtils {

    /**
     * Lets the content run under a transparent status bar.
     */
    public static void transparencyBar(Activity activity) {
        // A translucent status bar would draw its own tint over the colour set below, so it is
        // cleared first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // setStatusBarColor only takes effect while the window draws the system bar backgrounds
        // itself.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN places the content under the status bar. LAYOUT_STABLE keeps the
        // layout insets fixed while the bars are later hidden and shown.
        addFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void hideStableStatusBar(Activity activity) {
        // IMMERSIVE_STICKY lets a swipe show the bar briefly without clearing FULLSCREEN, so the
        // reader stays fullscreen.
        addFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showUnStableStatusBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void hideStableNavBar(Activity activity) {
        addFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showUnStableNavBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private static void addFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // Read, OR, write: for example, with the layout bits already set, hiding the status bar
        // adds FULLSCREEN and IMMERSIVE_STICKY and keeps the layout bits.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // AND with the complement clears only the named bits, so clearing the navigation bit keeps
        // IMMERSIVE_STICKY and the status-bar bits.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}
