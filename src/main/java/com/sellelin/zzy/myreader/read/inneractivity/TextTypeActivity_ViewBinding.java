/*
 * Connects TextTypeActivity's annotated view fields and its left-control click handler to views in
 * its layout, and clears these links again in unbind.
 */
package com.sellelin.zzy.myreader.read.inneractivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class TextTypeActivity_ViewBinding implements Unbinder {
  private TextTypeActivity target;

  private View viewRlLeft;

  /**
   * Searches from the activity's decor view, so the content layout must already be set when this
   * runs.
   */
  @UiThread
  public TextTypeActivity_ViewBinding(TextTypeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextTypeActivity_ViewBinding(final TextTypeActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw an exception naming the field or method when the id is absent or
    // has the wrong type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvTextType = Utils.findRequiredViewAsType(source, R.id.rv_text_type, "field 'rvTextType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    viewRlLeft = view;
    // The debouncing listener ignores rapid repeat clicks, so onViewClicked is not triggered twice
    // by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TextTypeActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvTextType = null;

    // Removing the listener stops the view from holding the activity through this callback.
    viewRlLeft.setOnClickListener(null);
    viewRlLeft = null;
  }
}
