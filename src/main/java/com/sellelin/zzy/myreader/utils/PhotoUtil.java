/*
 * Shows a bottom sheet with camera, album and cancel choices and passes the picked choice to the
 * caller. The shared instance holds no state. Each call builds and shows a new dialog, so two
 * calls show two sheets.
 */
package com.sellelin.zzy.myreader.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sellelin.zzy.myreader.R;

/**
 * The sheet that asks where a picture comes from: the camera (open_camera) or the album
 * (open_album).
 */
public class PhotoUtil {
    private static volatile PhotoUtil sInstance;

    public static PhotoUtil getInstance() {
        if (sInstance == null) {
            synchronized (PhotoUtil.class) {
                if (sInstance == null) {
                    sInstance = new PhotoUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * A choice closes the sheet and goes to listener, which tells them apart by the view's id.
     */
    public void showPhotoDiaLog(Activity activity, View.OnClickListener listener) {
        Dialog dialog = new Dialog(activity, R.style.dialog_loading_bar_no_frame);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_photo, null, false);
        // The sheet closes before the listener runs. The listener gets the clicked view itself, so
        // v.getId() is R.id.open_camera or R.id.open_album.
        View.OnClickListener choice = v -> {
            dialog.dismiss();
            listener.onClick(v);
        };
        view.findViewById(R.id.open_camera).setOnClickListener(choice);
        view.findViewById(R.id.open_album).setOnClickListener(choice);
        // Cancel only closes the sheet; the listener hears nothing.
        view.findViewById(R.id.cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // The sheet is placed at the bottom, spans the screen width and uses the popup
            // animation.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        dialog.show();
    }
}
