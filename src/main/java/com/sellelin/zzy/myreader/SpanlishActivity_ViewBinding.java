/*
 * Binds the intro pager and its two indicator dots into SpanlishActivity's fields, and clears them
 * again in unbind.
 */
package com.sellelin.zzy.myreader;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpanlishActivity_ViewBinding implements Unbinder {
  private SpanlishActivity target;

  @UiThread
  public SpanlishActivity_ViewBinding(SpanlishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpanlishActivity_ViewBinding(SpanlishActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a ViewPager.
    target.vpSpanlish = Utils.findRequiredViewAsType(source, R.id.vp_spanlish, "field 'vpSpanlish'", ViewPager.class);
    target.dotOne = Utils.findRequiredView(source, R.id.dot_one, "field 'dotOne'");
    target.dotTwo = Utils.findRequiredView(source, R.id.dot_two, "field 'dotTwo'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SpanlishActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpSpanlish = null;
    target.dotOne = null;
    target.dotTwo = null;
  }
}
