/*
 * Shows a centred dialog with a text field for naming a group, filled in advance with an existing
 * name when one is given. After each edit, Save is enabled only when the trimmed text is
 * non-empty. Cancel just dismisses the dialog, while Save dismisses it and passes the trimmed text
 * to the callback. After showing, startAnimLayout bounces the panel held in ll_edit_content, which
 * showDialog sets first.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.listener.OnTextCallBack;

/**
 * Deacribe:编辑分组名称
 */
public class EditGroupNameDialog {

    /**
     * Holds the view with id ll_up. showDialog sets it and the animation listener reads it.
     */
    private LinearLayout ll_edit_content;

    /**
     * 编辑分组名称弹窗
     *
     * @param context 上下文对象
     */
    public void showDialog(Context context, String groupName, OnTextCallBack callBack) {
        //定义弹窗
        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_group_name, null, false);
        ll_edit_content = view.findViewById(R.id.ll_up);
        TextView cancel = view.findViewById(R.id.cancel);
        TextView save = view.findViewById(R.id.save);
        EditText group_name = view.findViewById(R.id.group_name);
        // A null or empty name leaves the field empty. Otherwise the cursor goes after the last
        // character, for example at index 5 for a five-letter name.
        if (!TextUtils.isEmpty(groupName)) {
            group_name.setText(groupName);
            group_name.setSelection(groupName.length());
        }
        group_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text of only whitespace counts as empty: "   " trims to length 0 and disables
                // Save. This runs only on edits, so before any typing Save has whatever state the
                // layout gives it.
                if (s.toString().trim().length() > 0) {
                    save.setEnabled(true);
                } else {
                    save.setEnabled(false);
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null)
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setCancelable(true);

        Window window = dialog.getWindow();
        //设置弹窗宽度和显示位置
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置弹出窗体显示位置
            lp.gravity = Gravity.CENTER;
            lp.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        dialog.show();
        startAnimLayout();
        cancel.setOnClickListener(v -> dialog.dismiss());
        save.setOnClickListener(v -> {
            dialog.dismiss();
            // The callback gets the trimmed text, so "  Novels " arrives as "Novels". callBack
            // must be non-null.
            callBack.onFetchData(group_name.getText().toString().trim());
        });
    }

    /**
     * 获取屏幕尺寸，宽度
     */
    @SuppressWarnings("deprecation")
    private int getScreenPixelsWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    private void startAnimLayout() {
        // The panel moves by (1 - v) * 20 px as v runs 1 → 0 → 1 in 500 ms: it dips 20 px at
        // mid-run and comes back, with a small overshoot at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 0f, 1.0f);
        valueAnimator.setDuration(500);
        valueAnimator.setInterpolator(new OvershootInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            float currentValue = (float) animation.getAnimatedValue();
            ll_edit_content.setTranslationY((1 - currentValue) * 20);
        });
        valueAnimator.start();
    }
}
