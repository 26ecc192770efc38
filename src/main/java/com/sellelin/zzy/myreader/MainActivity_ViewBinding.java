/*
 * Binds the four tab TextViews in MainActivity's layout to its fields and sends their clicks to
 * onViewClicked. It keeps the views so unbind can detach the listeners and clear the fields.
 */
package com.sellelin.zzy.myreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View pageBookshelfView;
  private View pageSelectedView;
  private View pageStackView;
  private View pageMineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description string is used in that
    // error message. The same pattern repeats for each tab.
    view = Utils.findRequiredView(source, R.id.page_bookshelf, "field 'pageBookshelf' and method 'onViewClicked'");
    target.pageBookshelf = Utils.castView(view, R.id.page_bookshelf, "field 'pageBookshelf'", TextView.class);
    pageBookshelfView = view;
    // DebouncingOnClickListener ignores clicks that arrive in quick succession, so a double tap
    // runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_selected, "field 'pageSelected' and method 'onViewClicked'");
    target.pageSelected = Utils.castView(view, R.id.page_selected, "field 'pageSelected'", TextView.class);
    pageSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_stack, "field 'pageStack' and method 'onViewClicked'");
    target.pageStack = Utils.castView(view, R.id.page_stack, "field 'pageStack'", TextView.class);
    pageStackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.page_mine, "field 'pageMine' and method 'onViewClicked'");
    target.pageMine = Utils.castView(view, R.id.page_mine, "field 'pageMine'", TextView.class);
    pageMineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears everything once. A second call throws, because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageBookshelf = null;
    target.pageSelected = null;
    target.pageStack = null;
    target.pageMine = null;

    // Removing the listeners stops the views from keeping references back to the activity.
    pageBookshelfView.setOnClickListener(null);
    pageBookshelfView = null;
    pageSelectedView.setOnClickListener(null);
    pageSelectedView = null;
    pageStackView.setOnClickListener(null);
    pageStackView = null;
    pageMineView.setOnClickListener(null);
    pageMineView = null;
  }
}
