/*
 * Implements the Unbinder that MineFragment keeps. The constructor looks up each tapped view in
 * the inflated layout, stores the three views the fragment reads into its fields, and gives every
 * view a debounced listener that calls onViewClicked. Each view is also kept in a field so that
 * unbind can remove its listener and then drop the reference, nulling the fragment's fields at the
 * same time.
 */
package com.sellelin.zzy.myreader.logic_part.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

/**
 * Wires the views and click handlers of MineFragment; unbind detaches them again.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind finds it null and throws.
   */
  private MineFragment target;

  /**
   * Kept only so that unbind can detach the listener from this view; the other view fields serve
   * the same purpose.
   */
  private View viewIvavatar;

  private View viewTvnickname;

  private View viewTvfeedback;

  private View viewTvhelp;

  private View viewTvupdate;

  private View viewTvabout;

  private View viewTvlogout;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at once when the layout lacks the id, and the string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
    // castView checks that the view is an ImageView before the field receives it.
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    viewIvavatar = view;
    // Debounced, so taps in quick succession run onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onViewClicked'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    viewTvnickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onViewClicked'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    viewTvlogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The feedback, help, update and about views have no field in the fragment; only their
    // listeners are set and kept.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onViewClicked'");
    viewTvfeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    viewTvhelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onViewClicked'");
    viewTvupdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_about, "method 'onViewClicked'");
    viewTvabout = view;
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
    MineFragment target = this.target;
    // Checking target and then clearing it first makes unbind a one-time call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvNickname = null;
    target.tvLogout = null;

    // Listeners are removed so the views no longer hold this binding, or the fragment, through the
    // anonymous classes.
    viewIvavatar.setOnClickListener(null);
    viewIvavatar = null;
    viewTvnickname.setOnClickListener(null);
    viewTvnickname = null;
    viewTvfeedback.setOnClickListener(null);
    viewTvfeedback = null;
    viewTvhelp.setOnClickListener(null);
    viewTvhelp = null;
    viewTvupdate.setOnClickListener(null);
    viewTvupdate = null;
    viewTvabout.setOnClickListener(null);
    viewTvabout = null;
    viewTvlogout.setOnClickListener(null);
    viewTvlogout = null;
  }
}
