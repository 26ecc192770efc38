/*
 * Connects HelpDetailActivity to its layout. The constructor finds the title and the WebView by id
 * and stores them in the activity's fields, then sends clicks on the back view to onViewClicked.
 * unbind nulls those fields, removes the listener and may run only once.
 */
package com.sellelin.zzy.myreader.logic_part.mine.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class HelpDetailActivity_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null value marks the bindings as released.
     */
    private HelpDetailActivity target;

    private View rlLeftView;

    @UiThread
    public HelpDetailActivity_ViewBinding(HelpDetailActivity target) {
        // Searches from the decor view, so ids anywhere in the activity's content are found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpDetailActivity_ViewBinding(final HelpDetailActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        // Throws if web_about_us is missing or is not a WebView, naming webAboutUs in the message.
        target.webAboutUs = Utils.findRequiredViewAsType(source, R.id.web_about_us, "field 'webAboutUs'", WebView.class);
        view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
        rlLeftView = view;
        // Ignores a repeat tap that arrives before clicks are re-enabled, so finish is not asked
        // for twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpDetailActivity target = this.target;
        // Guards against a second unbind, which would otherwise call setOnClickListener on a null
        // rlLeftView.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.webAboutUs = null;

        rlLeftView.setOnClickListener(null);
        rlLeftView = null;
    }
}
