/*
 * Connects LoginActivity's view fields and click handlers to the activity_login views. The
 * constructor looks up each required view by ID in source, casts it into the target's field, and
 * gives four clickable views a DebouncingOnClickListener that forwards to the matching handler.
 * Those four views are kept in fields so that unbind can detach their listeners; unbind also nulls
 * the target's fields and may run only once.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talrator.spotlight.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses it to detect a second call.
   */
  public LoginActivity target;

  /**
   * Clickable views are held only so unbind can remove their listeners; the forgot-password view
   * has no matching field in the activity.
   */
  public View viewForgetPassword;

  public View viewPasswordLogin;

  public View viewBack;

  public View viewLogin;

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is used in the error raised when the ID is missing or the view has
    // another type.
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    // One lookup serves both the field and the click listener; castView checks that the view is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_password_login, "field 'tvPasswordLogin' and method 'onPasswordLogin'");
    target.tvPasswordLogin = Utils.castView(view, R.id.tv_password_login, "field 'tvPasswordLogin'", TextView.class);
    viewPasswordLogin = view;
    // Each listener captures target and forwards the click. Only onLogin adds its own 800 ms guard
    // on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPasswordLogin(v);
      }
    });
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.groupPassword = Utils.findRequiredViewAsType(source, R.id.group_password, "field 'groupPassword'", Group.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onCodeLogin'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCodeLogin(v);
      }
    });
    target.cn_login = Utils.findRequiredViewAsType(source, R.id.cn_login, "field 'cn_login'", ConstraintLayout.class);
    target.cnTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'cnTitle'", ConstraintLayout.class);
    // This view is bound only for its click; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onForgetPwd'");
    viewForgetPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login, "method 'onLogin'");
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin(v);
      }
    });
  }

  @Override
  @CallSuper
  public final void unbind() {
    LoginActivity target = this.target;
    // A second unbind lands here, because the first one cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.etPhone = null;
    target.tvLogin = null;
    target.tvPasswordLogin = null;
    target.etPassword = null;
    target.groupPassword = null;
    target.ivBack = null;
    target.cn_login = null;
    target.cnTitle = null;

    // Removing the listeners drops their captured reference to the activity.
    viewPasswordLogin.setOnClickListener(null);
    viewPasswordLogin = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewForgetPassword.setOnClickListener(null);
    viewForgetPassword = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
