/*
 * Sets the brightness of one activity's window, not the system setting.
 */
package com.sellelin.zzy.myreader.utils;

import android.app.Activity;
import android.view.WindowManager;

public class BrightnessUtils {

    /**
     * Sets this window's brightness from 0 to 100; 0 still leaves the screen readable.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // For example, 40 gives 0.4, and 0 is raised to 1, giving 0.01.
        params.screenBrightness = Math.max(brightness, 1) / 100f;
        activity.getWindow().setAttributes(params);
    }
}
