/*
 * Shows a borderless dialog pinned to the bottom of the screen with delete-group and rename-group
 * actions, then plays a short bounce on its inner ll_up layout. Each action button first dismisses
 * the dialog and then passes the clicked view to the caller's listener, which tells the two
 * actions apart by the view's id. The ll_up field is written by showDiaLog and read on every frame
 * by the animator callback in startAnimLayout, so the animation starts only after the layout is
 * inflated and the field is assigned.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.sellelin.zzy.myreader.R;

public class GroupManageDiaLog {

    /**
     * Reassigned on each showDiaLog call and read on every animation frame.
     */
    private LinearLayout ll_up;

    public void showDiaLog(Context context, View.OnClickListener listener) {

        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_manager,
                null, false);

        ll_up = view.findViewById(R.id.ll_up);

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }

        view.findViewById(R.id.delete_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, and the same view v is passed
                // on so the listener can branch on delete_group versus rename_group.
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.rename_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.show();
        startAnimLayout();
    }

    private int getScreenPixelsWidth(Context context) {

        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void startAnimLayout() {

        // The keyframes 1 → 0 → 1 over 500 ms give a translation of (1 - value) * 20, so ll_up
        // moves down 20 px and comes back; the overshoot interpolator pushes the value briefly
        // past 1 near the end, which gives a small upward offset before it settles at 0.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (float) animation.getAnimatedValue();
                ll_up.setTranslationY((1 - value) * 20);
            }
        });
        valueAnimator.start();
    }

}
