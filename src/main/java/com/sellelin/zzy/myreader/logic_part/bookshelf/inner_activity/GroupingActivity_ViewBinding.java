/*
 * Binds GroupingActivity's title and grid views and routes taps on the left header area to its
 * no-argument onViewClicked. unbind clears both fields and that listener.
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

public class GroupingActivity_ViewBinding implements Unbinder {
  private GroupingActivity target;

  private View rlLeftView;

  @UiThread
  public GroupingActivity_ViewBinding(GroupingActivity target) {
    // Using the decor view as the root lets the lookups reach the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupingActivity_ViewBinding(final GroupingActivity target, View source) {
    this.target = target;

    View view;
    // These lookups throw if the id is absent or the view has a different type, so the layout must
    // provide both views.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvBooks = Utils.findRequiredViewAsType(source, R.id.rv_books, "field 'rvBooks'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    rlLeftView = view;
    // The debouncing listener drops a tap that comes right after another.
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
    GroupingActivity target = this.target;
    // target is nulled first, so a repeated unbind fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvBooks = null;

    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
  }
}
