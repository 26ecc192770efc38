/*
 * Binds FilterResultActivity's views and click handling. The constructor looks up each required
 * view in the source view, which is the window's decor view by default, and assigns it to the
 * activity's fields. It also routes clicks on the update, custom and back views to onViewClicked
 * through debouncing listeners. unbind can run once; it nulls those fields and removes the
 * listeners.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class FilterResultActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private FilterResultActivity target;

  private View filterUpdateView;
  private View filterCustomView;
  private View rlLeftView;

  @UiThread
  public FilterResultActivity_ViewBinding(FilterResultActivity target) {
    // Without an explicit source, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterResultActivity_ViewBinding(final FilterResultActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description string names the field and method to report when the id is not found in
    // source.
    view = Utils.findRequiredView(source, R.id.filter_update, "field 'filterUpdate' and method 'onViewClicked'");
    target.filterUpdate = Utils.castView(view, R.id.filter_update, "field 'filterUpdate'", TextView.class);
    filterUpdateView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one call to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_custom, "field 'filterCustom' and method 'onViewClicked'");
    target.filterCustom = Utils.castView(view, R.id.filter_custom, "field 'filterCustom'", TextView.class);
    filterCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvFilterResult = Utils.findRequiredViewAsType(source, R.id.rv_filter_result, "field 'rvFilterResult'", RecyclerView.class);
    target.filterResultFrame = Utils.findRequiredViewAsType(source, R.id.filter_result_frame, "field 'filterResultFrame'", FrameLayout.class);
    // The back view has no field on the activity; it is kept only in rlLeftView so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    rlLeftView = view;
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
    FilterResultActivity target = this.target;
    // A second call throws instead of clearing fields on an activity it no longer holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.filterUpdate = null;
    target.filterCustom = null;
    target.rvFilterResult = null;
    target.filterResultFrame = null;

    // Removing the listeners drops the click closures that keep a reference to the activity.
    filterUpdateView.setOnClickListener(null);
    filterUpdateView = null;
    filterCustomView.setOnClickListener(null);
    filterCustomView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
