/*
 * A bottom sheet that changes the reader's text size through the MyLoader it is given and passes
 * the font choice on to another screen. The loader stores the size in px. The sheet shows and
 * steps it in sp, converting with the screen's scaledDensity each time rather than keeping its own
 * copy.
 */
package com.sellelin.zzy.myreader.read;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellelin.zzy.myreader.Constant;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.newread.loader.MyLoader;
import com.sellelin.zzy.myreader.read.inneractivity.TextTypeActivity;
import com.sellelin.zzy.myreader.utils.ReadSettingManager;

/**
 * The reader's settings sheet: the text size, changed in steps of 2sp, and the font, chosen on
 * TextTypeActivity, whose answer comes back to the reader under SETTING_TEXT_TYPE_RESULT.
 */
public class MyReadSettingDialog extends Dialog {
    private static final int MIN_SIZE_SP = 12;
    private static final int MAX_SIZE_SP = 32;

    private final MyLoader loader;
    /**
     * Px per sp, including the user's font scale setting.
     */
    private final float scaledDensity;
    private final TextView fontSize;

    public MyReadSettingDialog(Activity activity, MyLoader loader) {
        super(activity, R.style.dialog_loading_bar_no_frame);
        this.loader = loader;
        scaledDensity = activity.getResources().getDisplayMetrics().scaledDensity;
        setContentView(R.layout.dialog_read_setting);
        fontSize = findViewById(R.id.tv_font_size);
        findViewById(R.id.tv_font_minus).setOnClickListener(v -> changeTextSize(-2));
        findViewById(R.id.tv_font_plus).setOnClickListener(v -> changeTextSize(2));
        findViewById(R.id.tv_font_type).setOnClickListener(v -> {
            // The sheet closes before the other screen opens; the result comes back to the
            // activity's onActivityResult, not to this dialog.
            dismiss();
            Intent intent = new Intent(activity, TextTypeActivity.class);
            // The font in use goes along as the "type" extra.
            intent.putExtra("type", ReadSettingManager.getInstance().getTextType());
            activity.startActivityForResult(intent, Constant.SETTING_TEXT_TYPE_RESULT);
        });
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        showTextSize();
    }

    private void changeTextSize(int stepSp) {
        // The size is rounded back to whole sp: with scaledDensity 3 and 54 px, 18 sp plus 2 gives
        // 20 sp, stored as 60 px.
        int sp = Math.round(loader.getTextSize() / scaledDensity) + stepSp;
        // A step below 12 or above 32 sp is ignored, leaving both the size and the label
        // unchanged.
        if (sp >= MIN_SIZE_SP && sp <= MAX_SIZE_SP) {
            loader.setTextSize(Math.round(sp * scaledDensity));
            showTextSize();
        }
    }

    private void showTextSize() {
        fontSize.setText(String.valueOf(Math.round(loader.getTextSize() / scaledDensity)));
    }
}
