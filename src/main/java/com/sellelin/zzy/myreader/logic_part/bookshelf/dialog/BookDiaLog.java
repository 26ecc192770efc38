/*
 * Shows a bottom sheet with one book's cover, name, description and author, plus action buttons.
 * showDiaLog builds a frameless Dialog around the inflated layout and fills the fields. It then
 * wires each button to close the dialog and hand the clicked view to the caller's listener, and
 * finally shows the dialog. The caller tells the actions apart by the view's id. After showing,
 * startAnimLayout plays a short bounce on the panel held in ll_up, so showDiaLog must set that
 * field before the animation starts.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookShelf;
import com.sellelin.zzy.myreader.view.TextDrawable;

/**
 * Deacribe:书籍信息弹窗
 */
public class BookDiaLog {

    /**
     * Set on each showDiaLog call and read by the animation listener. A second call on the same
     * instance points it at the newer dialog's panel.
     */
    private LinearLayout ll_up;
    /**
     * 书籍信息弹窗
     *
     * @param context  上下文对象
     * @param bookShelf 书籍实体
     * @param listener 点击事件监听
     */
    public void showDiaLog(Context context, BookShelf bookShelf, View.OnClickListener listener) {
        //定义弹窗
        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        // The layout is inflated without a parent and is then attached to the dialog's window by
        // setContentView.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_story_info, null, false);
        ll_up = view.findViewById(R.id.ll_up);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        ImageView book_img = view.findViewById(R.id.book_img);
        TextView book_name = view.findViewById(R.id.book_name);
        TextView book_desc = view.findViewById(R.id.book_desc);
        TextView book_author = view.findViewById(R.id.book_author);
        TextDrawable check_info = view.findViewById(R.id.check_info);
        // If the book is null, the image and text fields keep whatever the layout defines.
        if (bookShelf != null) {
            Glide.with(context)
                    .load(bookShelf.getCover())
                    .apply(new RequestOptions()
                            .error(R.drawable.default_img))
                    .into(book_img);
            book_name.setText(bookShelf.getName());
            book_desc.setText(bookShelf.getDesc());
            book_author.setText(bookShelf.getAuthor());
        }

        //设置弹窗宽度和显示位置
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置弹出窗体显示位置
            lp.gravity = Gravity.BOTTOM;
            // Asks for the full screen width in pixels, so the sheet spans edge to edge at the
            // bottom.
            lp.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }
        //设置点击事件
        view.findViewById(R.id.check_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.set_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.stack_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        view.findViewById(R.id.delete_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        // check_info is the same view wired above. This call replaces that listener with one that
        // behaves the same way.
        check_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onClick(v);
            }
        });
        dialog.show();
        // The animation starts right after show, when ll_up already points at this dialog's panel.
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
        // Values run 1 → 0 → 1 over 500 ms, so translationY = (1 - v) * 20 goes 0 → 20 → 0 pixels:
        // the panel dips 20 px and comes back. OvershootInterpolator pushes the fraction past the
        // end for a moment. v then exceeds 1, and the panel rises slightly above its rest position
        // before settling.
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
