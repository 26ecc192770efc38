/*
 * Shows a download progress dialog anchored to the bottom of the screen. It exposes the dialog and
 * its count label so the caller can update the percentage and dismiss it. The back button closes
 * the dialog and passes the click on to the caller's listener. Both getters return null until
 * showDialog has run.
 */
package com.sellelin.zzy.myreader.logic_part.download;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellelin.zzy.myreader.R;

public class DownloadDiaLog {
    private Dialog dialog;
    private TextView download_count ;

    public void showDialog(Context context, View.OnClickListener listener) {
        // Each call builds a new Dialog and overwrites the stored dialog and label.
        dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View sharedView= layoutInflater.inflate(R.layout.dialog_download_wait, null,false);
        download_count = sharedView.findViewById(R.id.download_count);
        TextView download_at_back = sharedView.findViewById(R.id.download_at_back);
        dialog.setContentView(sharedView);
        // A tap outside the dialog or the system back key closes it without calling the listener.
        // The caller keeps receiving progress updates.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // The width is set to the full screen width in pixels.
            layoutParams.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        download_at_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                dialog.dismiss();
                listener.onClick(v);
            }
        });

        dialog.show();
    }

    private int getScreenPixelsWidth(Context context)
    {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public TextView getDownload_count() {
        return download_count;
    }

    public void setDownload_count(TextView download_count) {
        this.download_count = download_count;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
