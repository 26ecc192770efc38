/*
 * Links FilterActivity to its layout. It looks up rv_left and rv_right into the activity's fields
 * and sends clicks on go_back and search to onViewClicked. It keeps those two views so that unbind
 * can remove their listeners and drop every reference.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  private View view2131230910;

  private View view2131231133;

  @UiThread
  public FilterActivity_ViewBinding(FilterActivity target) {
    // Uses the window's decor view as the root, so all four ids must be found in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not a RecyclerView; the quoted text names the
    // field in the error message.
    target.rvLeft = Utils.findRequiredViewAsType(source, R.id.rv_left, "field 'rvLeft'", RecyclerView.class);
    target.rvRight = Utils.findRequiredViewAsType(source, R.id.rv_right, "field 'rvRight'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.go_back, "method 'onViewClicked'");
    view2131230910 = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view2131231133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // A second call to unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvLeft = null;
    target.rvRight = null;

    view2131230910.setOnClickListener(null);
    view2131230910 = null;
    view2131231133.setOnClickListener(null);
    view2131231133 = null;
  }
}
