/*
 * Attaches DownLoadActivity to its layout with Butter Knife. The constructor stores six views in
 * the activity's annotated fields. It routes clicks on the start button and the right and left
 * title bars to onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.sellelin.zzy.myreader.logic_part.download;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class DownLoadActivity_ViewBinding implements Unbinder {
    private DownLoadActivity target;

    private View downloadStartView;
    private View rlLeftView;
    private View rlRightView;

    @UiThread
    public DownLoadActivity_ViewBinding(DownLoadActivity target) {
        // Searches from the window's decor view, so the layout must already be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownLoadActivity_ViewBinding(final DownLoadActivity target, View source) {
        this.target = target;

        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvChapters = Utils.findRequiredViewAsType(source, R.id.rv_chapters, "field 'rvChapters'", RecyclerView.class);
        View view;
        // The start button is both stored as a field and given a click listener, so it is looked
        // up once and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.download_start, "field 'downloadStart' and method 'onViewClicked'");
        target.downloadStart = Utils.castView(view, R.id.download_start, "field 'downloadStart'", TextView.class);
        downloadStartView = view;
        // Butter Knife's debouncing listener ignores rapid repeat taps, so a quick double tap does
        // not start the same download twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.bookName = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'bookName'", TextView.class);
        target.chapterCount = Utils.findRequiredViewAsType(source, R.id.chapter_count, "field 'chapterCount'", TextView.class);
        // The left and right title bars have no field of their own. Only their view references are
        // kept here so that unbind can remove their listeners.
        view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
        rlLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
        rlRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DownLoadActivity target = this.target;
        // Nulling target first makes a repeated unbind throw instead of acting on views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvRight = null;
        target.tvTitle = null;
        target.rvChapters = null;
        target.downloadStart = null;
        target.bookName = null;
        target.chapterCount = null;

        // Removing the listeners drops their references to the activity held through target.
        downloadStartView.setOnClickListener(null);
        downloadStartView = null;
        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
        rlRightView.setOnClickListener(null);
        rlRightView = null;
    }
}
