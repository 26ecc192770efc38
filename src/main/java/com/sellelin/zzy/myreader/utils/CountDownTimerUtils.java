/*
 * A CountDownTimer bound to one TextView; the caller sets the total time and the tick interval.
 */
package com.sellelin.zzy.myreader.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the "get code" button: while it runs the button shows the seconds left and
 * cannot be tapped; at the end it offers to send again.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView textView;

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        // Shows whole seconds, rounded down: 59,800 ms left shows 59.
        textView.setText(millisUntilFinished / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        textView.setClickable(true);
        textView.setText("重新获取");
    }

    /**
     * cancel does not call onFinish, so a button stopped mid-count stays unclickable and keeps its
     * last label.
     */
    public void cancle() {
        cancel();
    }
}
