/*
 * Wires BindAccountActivity's fields and handlers to its layout. Six views are looked up, a
 * TextWatcher on the password field forwards each finished edit to afterPasswordVisible, and four
 * views send clicks to onViewClicked, which tells them apart by id. Every view that gets a
 * listener is kept in a field so that unbind can remove exactly what was added.
 */
package com.sellelin.zzy.myreader.logic_part.register_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  /**
   * The password field, kept as a View together with its watcher below so that unbind can remove
   * that same watcher.
   */
  private View view2131230860;

  private TextWatcher view2131230860TextWatcher;

  /**
   * The click-wired views get_code, iv_password_visible, rl_left and login are each kept here so
   * that unbind can detach their listeners.
   */
  private View view2131230907;

  private View view2131230951;

  private View view2131231091;

  private View view2131230989;

  @UiThread
  public BindAccountActivity_ViewBinding(BindAccountActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    // Looked up once as a plain View because it serves both the field and the watcher; castView
    // then checks that it is an EditText.
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'afterPasswordVisible'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    view2131230860 = view;
    view2131230860TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      // Only afterTextChanged forwards, matching the AFTER_TEXT_CHANGED callback declared on
      // afterPasswordVisible; the other two callbacks do nothing.
      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPasswordVisible(p0);
      }
    };
    ((TextView) view).addTextChangedListener(view2131230860TextWatcher);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    view2131230907 = view;
    // Every click listener here calls the same onViewClicked with the tapped view, and the
    // activity's switch on its id picks the action; DebouncingOnClickListener drops a tap that
    // follows another too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "field 'ivPasswordVisible' and method 'onViewClicked'");
    target.ivPasswordVisible = Utils.castView(view, R.id.iv_password_visible, "field 'ivPasswordVisible'", ImageView.class);
    view2131230951 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_left and login have no field in the activity, so they are found with findRequiredView and
    // only get a listener.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    view2131231091 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    view2131230989 = view;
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
    BindAccountActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.etTel = null;
    target.etPassword = null;
    target.etCode = null;
    target.getCode = null;
    target.ivPasswordVisible = null;

    ((TextView) view2131230860).removeTextChangedListener(view2131230860TextWatcher);
    // The watcher and click listeners are removed before the references are dropped, so the views
    // stop calling into the activity.
    view2131230860TextWatcher = null;
    view2131230860 = null;
    view2131230907.setOnClickListener(null);
    view2131230907 = null;
    view2131230951.setOnClickListener(null);
    view2131230951 = null;
    view2131231091.setOnClickListener(null);
    view2131231091 = null;
    view2131230989.setOnClickListener(null);
    view2131230989 = null;
  }
}
