/*
 * Builds a dialog with a spinner and a text message in code, without a layout resource. Callers
 * set the message and two cancel flags on Builder, then create() lays out the views and applies
 * the flags. create() only builds the dialog; it does not show it.
 */
package com.sellelin.zzy.myreader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a request runs.
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Both flags start true, so a Builder left unconfigured gives a dialog that closes on back
         * or on a touch outside it.
         */
        private boolean cancelable = true;
        private boolean cancelOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LoadingDailog create() {
            LinearLayout layout = new LinearLayout(context);
            // LinearLayout is horizontal by default, so the spinner and the text sit side by side,
            // centered vertically.
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(new ProgressBar(context));
            TextView messageView = new TextView(context);
            // A null message leaves the text view empty.
            messageView.setText(message);
            layout.addView(messageView);
            LoadingDailog dialog = new LoadingDailog(context);
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}
