/*
 * Wires LoginActivity to its layout. The constructor looks up each required view by id, assigns it
 * to the activity's fields, and attaches debounced listeners that forward clicks to the activity's
 * handlers. Every view with a click listener is also kept in this object's fields so unbind can
 * detach it. unbind works once; a second call throws because target is cleared first.
 */
package com.talrator.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R;

public class LoginActivity_ViewBinding implements Unbinder {
  public LoginActivity target;

  public View passwordLoginView;

  public View backView;

  public View forgetPasswordView;

  public View loginView;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // view is reused for each view that needs a click listener, some of which are also stored in a
    // field.
    View view;
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // findRequiredView throws when the id is not in source; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'onPasswordLogin'");
    target.tvPasswordLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
    passwordLoginView = view;
    view.setOnClickListener(new PasswordLoginListener(target));
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.groupPassword = Utils.findRequiredViewAsType(source, R.id.group_password, "field 'groupPassword'", Group.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onCodeLogin'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new CodeLoginListener(target));
    target.cn_login = Utils.findRequiredViewAsType(source, R.id.cn_login, "field 'cn_login'", ConstraintLayout.class);
    // The forgot-password text and the login button get no field on the activity, only a click
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPwd'");
    forgetPasswordView = view;
    view.setOnClickListener(new ForgetPasswordListener(target));
    view = Utils.findRequiredView(source, R.id.iv_login, "method 'onLogin'");
    loginView = view;
    view.setOnClickListener(new LoginButtonListener(target));
  }

  @Override
  @CallSuper
  public final void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a repeat unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it no longer references the bound layout.
    target.etPhone = null;
    target.tvLogin = null;
    target.tvPasswordLogin = null;
    target.etPassword = null;
    target.groupPassword = null;
    target.ivBack = null;
    target.cn_login = null;

    // Each listener holds the activity, so it is removed before the view reference is dropped.
    passwordLoginView.setOnClickListener(null);
    passwordLoginView = null;
    backView.setOnClickListener(null);
    backView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
