/*
 * Connects SearchActivity to its layout: it finds the search box and the list by id, and routes
 * clicks on the search and cancel views to onViewClicked through debouncing listeners. unbind
 * reverses this and may run only once.
 */
package com.sellelin.zzy.myreader.logic_part;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private SearchActivity target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View view2131231133;
    private View view2131230792;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Binds against the window's decor view, so the ids are looked up across the whole
        // activity content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view has another type, naming the field
        // or method in the message.
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
        target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
        view2131231133 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view2131230792 = view;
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
        SearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etSearch = null;
        target.rvSearch = null;

        view2131231133.setOnClickListener(null);
        view2131231133 = null;
        view2131230792.setOnClickListener(null);
        view2131230792 = null;
    }
}
