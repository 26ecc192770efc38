/*
 * Binds BookDetailActivity's views and clicks: the constructor looks up each required view by id,
 * stores the title, bookshelf button, list, state layout and share icon into the activity's
 * fields, and routes clicks on five views to onViewClicked. unbind reverses this by clearing those
 * fields and detaching each listener, and it can run only once per binding.
 */
package com.sellelin.zzy.myreader.logic_part.bookshelf.inner_activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fingdo.statelayout.StateLayout;
import com.sellelin.zzy.myreader.R;
import com.sellelin.zzy.myreader.view.TextDrawable;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected and rejected.
   */
  private BookDetailActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View addBookshelfView;
  private View rlLeftView;
  private View readFreeView;
  private View rlRightView;
  private View downloadBookView;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // Without an explicit root, lookups run over the window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // add_bookshelf is both a field and a click target, so it is fetched once as a View and then
    // cast to TextDrawable.
    view = Utils.findRequiredView(source, R.id.add_bookshelf, "field 'addBookshelf' and method 'onViewClicked'");
    target.addBookshelf = Utils.castView(view, R.id.add_bookshelf, "field 'addBookshelf'", TextDrawable.class);
    addBookshelfView = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvCatalog = Utils.findRequiredViewAsType(source, R.id.rv_catalog, "field 'rvCatalog'", RecyclerView.class);
    target.stateLayout = Utils.findRequiredViewAsType(source, R.id.state_layout, "field 'stateLayout'", StateLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    rlLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.read_free, "method 'onViewClicked'");
    readFreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_right, "method 'onViewClicked'");
    rlRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.download_book, "method 'onViewClicked'");
    downloadBookView = view;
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
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.addBookshelf = null;
    target.rvCatalog = null;
    target.stateLayout = null;
    target.ivRight = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the cleared activity.
    addBookshelfView.setOnClickListener(null);
    addBookshelfView = null;
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    readFreeView.setOnClickListener(null);
    readFreeView = null;
    rlRightView.setOnClickListener(null);
    rlRightView = null;
    downloadBookView.setOnClickListener(null);
    downloadBookView = null;
  }
}
