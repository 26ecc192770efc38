/*
 * Binds StackRoomFragment's bar, list, refresh layout and state layout from the inflated view, and
 * sends clicks on the search and select views to onViewClicked. ButterKnife.bind in initView
 * creates it. unbind clears the fields and the two listeners, and a second call throws.
 */
package com.sellelin.zzy.myreader.logic_part.stack_room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;

public class StackRoomFragment_ViewBinding implements Unbinder {
  private StackRoomFragment target;

  /**
   * The two clicked views are kept so unbind can take their listeners off.
   */
  private View view2131231133;

  private View view2131231144;

  @UiThread
  public StackRoomFragment_ViewBinding(final StackRoomFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field name when the id is missing from the layout.
    target.title_bar = Utils.findRequiredView(source, R.id.room_bar, "field 'title_bar'");
    target.rvStack = Utils.findRequiredViewAsType(source, R.id.rv_stack, "field 'rvStack'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view2131231133 = view;
    // Debounced so a quick double tap does not open the screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.select, "method 'onViewClicked'");
    view2131231144 = view;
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
    StackRoomFragment target = this.target;
    // target is null only after an earlier unbind, so a second call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.rvStack = null;
    target.refresh = null;
    target.stateLayout = null;

    // Removing the listeners stops the views holding on to the fragment through these anonymous
    // classes.
    view2131231133.setOnClickListener(null);
    view2131231133 = null;
    view2131231144.setOnClickListener(null);
    view2131231144 = null;
  }
}
