/*
 * Shows a centered, screen-wide update notice with a message and a single update button, which
 * runs the caller's listener and then closes the dialog. It can also be closed by tapping outside
 * or pressing back, and no window animation style is set.
 */
package com.sellelin.zzy.myreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellelin.zzy.myreader.R;

/**
 * description: 更新提示dialog
 */
public class UpdateDialog {

    public void showDialog(Context mContext, String msg, View.OnClickListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.dialog_loading_bar_no_frame);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update, null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.setCancelable(true);
        TextView content = view.findViewById(R.id.update_tip);
        content.setText(msg);
        // The listener receives the update view and runs before dismiss, so the dialog is still
        // open while it runs.
        view.findViewById(R.id.update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            lp.width = getScreenPixelsWidth(mContext);


        }
        dialog.show();

    }

    /**
     * Screen width in pixels from the context's display metrics, assigned as the window width.
     */
    private int getScreenPixelsWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
