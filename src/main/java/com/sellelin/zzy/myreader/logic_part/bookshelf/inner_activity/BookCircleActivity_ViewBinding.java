/*
 * Connects BookCircleActivity to its layout. The constructor finds the three required views and
 * stores them in the activity's fields, then sends clicks on rl_left and rl_right to onViewClicked
 * through debouncing listeners. unbind undoes this by clearing the fields and listeners, and it
 * may be called only once.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class BookCircleActivity_ViewBinding implements Unbinder {
    private BookCircleActivity target;

    private View viewRlLeft;
    private View viewRlRight;

    @UiThread
    public BookCircleActivity_ViewBinding(BookCircleActivity activity) {
        // Uses the window's decor view as the root, so the activity's content view must be set
        // before binding.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public BookCircleActivity_ViewBinding(final BookCircleActivity target, View source) {
        this.target = target;

        // Each lookup throws an exception that names the field if the id is absent or the view has
        // another type.
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rvCircle = Utils.findRequiredViewAsType(source, R.id.rv_circle, "field 'rvCircle'", RecyclerView.class);

        viewRlLeft = Utils.findRequiredView(source,R.id.rl_left,"method 'onViewClicked'");
        // The debouncing listener drops a click that follows another too quickly, so a rapid
        // double tap reaches onViewClicked only once.
        viewRlLeft.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });

        viewRlRight = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
        viewRlRight.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookCircleActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivRight = null;
        target.tvTitle = null;
        target.rvCircle = null;

        viewRlLeft.setOnClickListener(null);
        viewRlLeft = null;
        viewRlRight.setOnClickListener(null);
        viewRlRight = null;
    }
}
