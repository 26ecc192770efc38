/*
 * Connects SelectedFragment's annotated view fields to views in the inflated layout and sends
 * debounced clicks on the search view to onViewClicked. unbind undoes this by nulling those fields
 * and removing the click listener, and it may be called only once.
 */
package com.sellelin.zzy.myreader.logic_part.selected;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class SelectedFragment_ViewBinding implements Unbinder {
  private SelectedFragment target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View searchView;

  @UiThread
  public SelectedFragment_ViewBinding(final SelectedFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id; the text names the field in that error.
    view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search, "field 'search'", LinearLayout.class);
    searchView = view;
    // Drops a click that arrives right after another one, so quick taps open only one search
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rvSelected = Utils.findRequiredViewAsType(source, R.id.rv_selected, "field 'rvSelected'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.selectBar = Utils.findRequiredView(source, R.id.select_bar, "field 'selectBar'");
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectedFragment target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.rvSelected = null;
    target.refresh = null;
    target.selectBar = null;
    target.ivSearch = null;
    target.tvSearch = null;

    // Removes the listener so the view no longer holds a reference to the fragment.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
