/*
 * Shows a bottom-anchored, screen-wide share sheet with four share targets and a cancel button,
 * then animates it in. showDialog inflates the layout, keeps the panel and the icon row in fields,
 * and wires each share button to dismiss the dialog and pass the tapped view to the caller's
 * listener. After showing the dialog it starts two animators that read those fields: a short
 * bounce of the panel and a staggered rise and fade-in of each icon, both timed by animDuration.
 */
package com.sellelin.zzy.myreader.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellelin.zzy.myreader.R;

/**
 * description:分享dialog
 */
public class ShareDiaLog {


    /**
     * 自定义显示动画
     */
    private RelativeLayout ll_up;
    /**
     * 分享图标列表
     */
    private LinearLayout popListView;
    /**
     * Length in milliseconds of the panel bounce and of each icon's rise.
     */
    private int animDuration = 500;

    public void showDialog(Context context, View.OnClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null, false);
        popListView = view.findViewById(R.id.popListView);
        ll_up = view.findViewById(R.id.ll_up);
        TextView btn_share_cancel = view.findViewById(R.id.btn_share_cancel);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // When getWindow returns null, gravity, width and the window animation style are skipped
        // and the defaults apply.
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = getScreenPixelsWidth(context);
            dialogWindow.setWindowAnimations(R.style.popwindow_anim_style);

        }
        // All four share views get the same handling: the dialog is dismissed first, then the
        // listener receives the tapped view and can tell the target apart by its id.
        view.findViewById(R.id.share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.share_wechat_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.share_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.share_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });

        // The dialog is shown before the animators start, so the icons are hidden and then
        // animated in while already on screen.
        dialog.show();

        startAnimLayout();
        startAnim();

        btn_share_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Width in pixels of the current display, used to stretch the dialog window across the screen.
     */
    private int getScreenPixelsWidth(Context context) {

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * 布局动画
     */
    private void startAnimLayout() {
        // 一进来先把它弄到下面降下去
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0F, 1F);
        valueAnimator.setDuration(animDuration);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        // The value runs 1 → 0 → 1, so the panel sinks (1 - value) * 20 pixels and returns: at
        // value 0 it sits 20 px low. The overshoot pushes the value past 1 near the end, briefly
        // lifting the panel above its rest position.
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                ll_up.setTranslationY((1 - fraction) * 20);
            }
        });
        valueAnimator.start();
    }


    /**
     * 分享图标逐个出现的动画
     */
    private void startAnim() {
        int childCount = popListView.getChildCount();

        // Every icon is first moved 600 px down and made transparent, so icons whose delayed start
        // has not yet come stay hidden instead of showing at rest.
        for (int i = 0; i < childCount; i++) {
            View view = popListView.getChildAt(i);
            view.setTranslationY(600);
            view.setAlpha(0);
        }

        long delay = 0;
        for (int i = 0; i < childCount; i++) {
            // 一个一个的设置进去
            final View child = popListView.getChildAt(i);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(1F, 0F);
            valueAnimator.setDuration(animDuration);
            valueAnimator.setInterpolator(new OvershootInterpolator());
            // As the value falls from 1 to 0, an icon at value 0.25 is 150 px low and 75% opaque,
            // and at 0 it rests in place, fully visible.
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    child.setTranslationY(600 * fraction);
                    child.setAlpha(1 - fraction);
                }
            });
            // Starts are staggered by 100 ms: the third icon waits 200 ms and, with a 500 ms
            // duration, settles at 700 ms.
            valueAnimator.setStartDelay(delay);
            valueAnimator.start();
            delay = delay + 100;
        }
    }

}
