/*
 * Attaches SearchLocalActivity to its layout with Butter Knife. The constructor finds the title,
 * path and file-list views and stores them in the activity's fields. It also routes clicks on two
 * views to the activity's onViewClicked. unbind undoes all of this and may run only once per
 * binding.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class SearchLocalActivity_ViewBinding implements Unbinder {
    private SearchLocalActivity target;

    private View rlLeftView;
    private View fileCategoryTvBackLastView;

    @UiThread
    public SearchLocalActivity_ViewBinding(SearchLocalActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set
        // before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchLocalActivity_ViewBinding(final SearchLocalActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view
        // has another type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.fileCategoryTvPath = Utils.findRequiredViewAsType(source, R.id.file_category_tv_path, "field 'fileCategoryTvPath'", TextView.class);
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
        rlLeftView = view;
        // The left bar and the back-to-parent path label share one onViewClicked, which has to
        // tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.file_category_tv_back_last, "method 'onViewClicked'");
        fileCategoryTvBackLastView = view;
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
        SearchLocalActivity target = this.target;
        // Because target is nulled first, a second unbind throws here instead of working on
        // cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.fileCategoryTvPath = null;
        target.rvFiles = null;

        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
        fileCategoryTvBackLastView.setOnClickListener(null);
        fileCategoryTvBackLastView = null;
    }
}
