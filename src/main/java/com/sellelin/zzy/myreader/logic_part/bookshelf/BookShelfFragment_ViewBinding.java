/*
 * Connects BookShelfFragment's fields to views found under a given root view and routes clicks on
 * the add view to onViewClicked, then reverses all of it in unbind. The constructor needs the
 * layout to exist already, and unbind may run once; a second call throws.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
    private BookShelfFragment target;

    private View view2131230751;

    @UiThread
    public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
        this.target = target;

        View view;
        // The required lookups throw with a message naming the field when a view is absent, so the
        // layout must contain every one of these IDs.
        target.title_bar = Utils.findRequiredView(source, R.id.title_bar, "field 'title_bar'");
        target.rvBookshelf = Utils.findRequiredViewAsType(source, R.id.rv_bookshelf, "field 'rvBookshelf'", RecyclerView.class);
        target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
        view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
        view2131230751 = view;
        // The listener is debounced so a burst of taps on the add view reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookShelfFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.rvBookshelf = null;
        target.stateLayout = null;

        // Clearing the add view's listener drops its reference to the fragment.
        view2131230751.setOnClickListener(null);
        view2131230751 = null;
    }
}
