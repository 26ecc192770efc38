/*
 * Implements the Unbinder for LoginActivity. The constructor finds every view by id in the source
 * view, fills the activity's fields, adds a text watcher to the password field, and gives each
 * tappable view a debounced click listener that calls onViewClicked. The views that carry a
 * listener, and the watcher itself, are kept in fields because unbind needs the same instances to
 * detach them. unbind then nulls the activity's fields and its own.
 */
package com.sellelin.zzy.myreader.logic_part.register_login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellelin.zzy.myreader.R;

/**
 * Wires the fields, click handlers and password watcher of LoginActivity; unbind undoes each of them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run; unbind uses this to refuse a second call.
   */
  private LoginActivity target;

  /**
   * Kept with the watcher below so that unbind can remove exactly that watcher from this field.
   */
  private View viewEtpassword;

  /**
   * The same instance must be passed to removeTextChangedListener. A new watcher would not match,
   * and the old one would stay.
   */
  private TextWatcher viewEtpasswordTextWatcher;

  private View viewRlleft;

  private View viewGetcode;

  private View viewLogin;

  private View viewIvpasswordvisible;

  private View viewSwitchlogintype;

  private View viewLoginqq;

  private View viewLoginwechat;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, the activity's decor view is searched, since it holds the whole
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one step, and fails at once if the id is missing
    // or the view has another type. Views with no listener need no stored reference.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'afterPasswordVisible'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    viewEtpassword = view;
    // Only afterTextChanged forwards, so afterPasswordVisible sees the finished text once per
    // edit; the other two callbacks are empty.
    viewEtpasswordTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.afterPasswordVisible(p0);
      }
    };
    ((TextView) view).addTextChangedListener(viewEtpasswordTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_password_visible, "field 'ivPasswordVisible' and method 'onViewClicked'");
    target.ivPasswordVisible = Utils.castView(view, R.id.iv_password_visible, "field 'ivPasswordVisible'", ImageView.class);
    viewIvpasswordvisible = view;
    // Debounced, so taps in quick succession reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    // getCode is both a field, which the countdown in LoginActivity uses, and a tap target.
    view = Utils.findRequiredView(source, R.id.get_code, "field 'getCode' and method 'onViewClicked'");
    target.getCode = Utils.castView(view, R.id.get_code, "field 'getCode'", TextView.class);
    viewGetcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_login_type, "field 'switchLoginType' and method 'onViewClicked'");
    target.switchLoginType = Utils.castView(view, R.id.switch_login_type, "field 'switchLoginType'", TextView.class);
    viewSwitchlogintype = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_left, login, login_qq and login_wechat have no field in the activity; only their listener
    // is set, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_left, "method 'onViewClicked'");
    viewRlleft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "method 'onViewClicked'");
    viewLoginqq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wechat, "method 'onViewClicked'");
    viewLoginwechat = view;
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
    LoginActivity target = this.target;
    // Reading target into a local and nulling the field first makes a second unbind throw instead
    // of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views; any later use of them fails with a null
    // pointer.
    target.tvTitle = null;
    target.etTel = null;
    target.etPassword = null;
    target.ivPasswordVisible = null;
    target.llPassword = null;
    target.etCode = null;
    target.getCode = null;
    target.llCode = null;
    target.switchLoginType = null;

    ((TextView) viewEtpassword).removeTextChangedListener(viewEtpasswordTextWatcher);
    // The watcher was removed just above, through the still-held password view, and only then are
    // both references dropped.
    viewEtpasswordTextWatcher = null;
    viewEtpassword = null;
    // Each listener is removed before its reference goes, so no view keeps this binding or the
    // activity alive through it.
    viewRlleft.setOnClickListener(null);
    viewRlleft = null;
    viewGetcode.setOnClickListener(null);
    viewGetcode = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewIvpasswordvisible.setOnClickListener(null);
    viewIvpasswordvisible = null;
    viewSwitchlogintype.setOnClickListener(null);
    viewSwitchlogintype = null;
    viewLoginqq.setOnClickListener(null);
    viewLoginqq = null;
    viewLoginwechat.setOnClickListener(null);
    viewLoginwechat = null;
  }
}
