/*
 * Shows a bottom sheet that offers to create a new group. Close only dismisses the sheet. Create
 * dismisses it and then passes the clicked view to the createGroup listener, which carries out the
 * action. After showing, startAnimLayout bounces the panel held in ll_up, which showDiaLog sets
 * first.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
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

/**
 * Deacribe:创建分组弹窗
 */
public class GroupCreateDiaLog {
    /**
     * Shared between showDiaLog and the animation listener. A later call on the same instance
     * points it at the newer panel.
     */
    private LinearLayout ll_up;

    /**
     * 显示创建分组弹窗
     *
     * @param context 上下文对象
     */
    public void showDiaLog(Context context, View.OnClickListener createGroup) {
        //定义弹窗
        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_create, null, false);
        ll_up = view.findViewById(R.id.ll_up);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        //设置弹窗宽度和显示位置
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置弹出窗体显示位置
            lp.gravity = Gravity.BOTTOM;
            // Full screen width in pixels, so the sheet spans the bottom edge.
            lp.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is dismissed before createGroup runs. createGroup must be non-null, or the
        // click throws.
        view.findViewById(R.id.create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                createGroup.onClick(v);
            }
        });
        dialog.show();
        startAnimLayout();
    }

    /**
     * 获取屏幕尺寸，宽度
     */
    @SuppressWarnings("deprecation")
    private int getScreenPixelsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void startAnimLayout() {
        // v runs 1 → 0 → 1 in 500 ms, so the panel moves (1 - v) * 20 px: 20 px down at mid-run,
        // then back to 0, with a brief overshoot at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentValue = (float) animation.getAnimatedValue();
                ll_up.setTranslationY((1 - currentValue) * 20);
            }
        });
        valueAnimator.start();
    }
}
