/*
 * Shows a centered, screen-wide confirm dialog with a message and cancel and submit buttons.
 * Cancel only closes it, submit runs the caller's listener and then closes it, and tapping outside
 * or pressing back also closes it.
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
 * description: 提示dialog
 */
public class TipDialog {

    /**
     * Each call builds and shows its own Dialog; no fields hold it between calls.
     */
    public void showDialog(Context mContext, String msg, View.OnClickListener listener) {
        Dialog dialog = new Dialog(mContext, R.style.dialog_loading_bar_no_frame);

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tip, null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        // Adjust-resize makes the window shrink, rather than be covered, when a soft keyboard
        // opens.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        dialog.setCancelable(true);
        TextView content = view.findViewById(R.id.tip_content);
        content.setText(msg);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The listener runs first, with the dialog still showing, and receives the submit view;
        // the dialog is dismissed after it returns.
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
                dialog.dismiss();
            }
        });
        // Centered gravity and the full screen width, with enter and exit animations taken from
        // the tip dialog style.
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;

            lp.width = getScreenPixelsWidth(mContext);
            dialogWindow.setWindowAnimations(R.style.style_dialog_tip);

        }
        dialog.show();

    }

    private int getScreenPixelsWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
