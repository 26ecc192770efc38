/*
 * Binds SeeMoreActivity's four @BindView fields to views looked up by id, and routes clicks on
 * rl_left to onViewClicked through a debouncing listener. The one-argument constructor uses the
 * window's decor view as the root. unbind releases the fields and the listener and can run only
 * once.
 */
package com.sellelin.zzy.myreader.logic_part.selected.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;

public class SeeMoreActivity_ViewBinding implements Unbinder {
  private SeeMoreActivity target;

  /**
   * Holds the clickable view so unbind can remove its listener.
   */
  private View view2131231091;

  @UiThread
  public SeeMoreActivity_ViewBinding(SeeMoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeMoreActivity_ViewBinding(final SeeMoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // expected class, and the string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    view2131231091 = view;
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
    SeeMoreActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a later unbind is rejected.
    this.target = null;

    target.tvTitle = null;
    target.rvBook = null;
    target.refresh = null;
    target.stateLayout = null;

    // Removing the listener drops the reference it holds to the activity.
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
  }
}
