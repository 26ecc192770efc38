/*
 * Shows a bottom sheet of the groups a book can be put into, laid out as a four-column grid that
 * starts with a tile for making a new group. Picking a group reports that group's id. Picking the
 * new-group tile closes this sheet and opens EditGroupNameDialog, and the trimmed name entered
 * there is then reported. Both outcomes go through the same OnGroupCallBack: true marks a new
 * group name and false an existing group's id. ll_up is set before startAnimLayout bounces it.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.dialog;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.listener.OnGroupCallBack;
import com.sellelin.zzy.myreader.listener.OnTextCallBack;
import com.sellelin.zzy.myreader.logic_part.bookshelf.adapter.GroupIntoAdapter;
import com.sellelin.zzy.myreader.logic_part.bookshelf.entity.BookShelf;

import java.util.ArrayList;
import java.util.List;

/**
 * Deacribe:加入分组弹窗
 */
public class GroupIntoDiaLog {
    /**
     * Set by showDiaLog and read by the animation listener.
     */
    private LinearLayout ll_up;

    /**
     * 显示加入分组弹窗
     *
     * @param context 上下文对象
     */
    public void showDiaLog(Context context,List<BookShelf> shelves,OnGroupCallBack callBack) {
        //定义弹窗
        final Dialog dialog = new Dialog(context, R.style.dialog_loading_bar_no_frame);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(context).inflate(R.layout.dialog_group_into, null, false);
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
            lp.width = getScreenPixelsWidth(context);
            window.setWindowAnimations(R.style.popwindow_anim_style);
        }

        RecyclerView recyclerView = view.findViewById(R.id.rv_group);
        // Four tiles per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(context,4,GridLayoutManager.VERTICAL,false);
        // A new list is built, so the caller's shelves list is not changed. The type-3 entry goes
        // first, so it always sits at position 0 and shelves.get(i) sits at position i + 1.
        // shelves must be non-null.
        List<BookShelf> groupsBeans = new ArrayList<>();
        BookShelf bookShelf = new BookShelf();
        bookShelf.setType(3);
        groupsBeans.add(bookShelf);
        groupsBeans.addAll(shelves);
        GroupIntoAdapter intoAdapter = new GroupIntoAdapter(groupsBeans);
        recyclerView.setLayoutManager(layoutManager);
        intoAdapter.bindToRecyclerView(recyclerView);
        intoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // No header is added, so the click position indexes groupsBeans directly. Example:
                // with two groups, position 2 reports the id of shelves.get(1) as a string. Items
                // of any other type do nothing when clicked.
                switch (groupsBeans.get(position).getType()){
                    case 2:
                        dialog.dismiss();
                        // false tells the callback that the string is an existing group's id.
                        callBack.onFetchData(false,String.valueOf(groupsBeans.get(position).getId()));
                        break;
                    case 3:
                        dialog.dismiss();
                        // This sheet closes first, and then the name dialog opens with an empty
                        // field. Cancelling that dialog reports nothing.
                        new EditGroupNameDialog().showDialog(context, null, new OnTextCallBack() {
                            @Override
                            public void onFetchData(String text) {
                                // true tells the callback that the text is the name for a new
                                // group.
                                callBack.onFetchData(true,text);
                            }
                        });
                        break;
                }
            }
        });
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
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
        // Same bounce as the panel of the sheet shown: a dip of up to 20 px and back over 500 ms,
        // ending with a small overshoot.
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
