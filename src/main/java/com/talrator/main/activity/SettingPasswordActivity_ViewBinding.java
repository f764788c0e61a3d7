/*
 * Binds SettingPasswordActivity's two password fields, title and register button, and gives the
 * button a debounced listener that calls onClick. unbind nulls the fields, removes the listener
 * and throws if the binding was already cleared.
 */
package com.talrator.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.talrator.main.R;

public class SettingPasswordActivity_ViewBinding implements Unbinder {
  public SettingPasswordActivity target;

  public View registView;

  @UiThread
  public SettingPasswordActivity_ViewBinding(final SettingPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.etPwdAgain = Utils.findRequiredViewAsType(source, R.id.et_pwd_again, "field 'etPwdAgain'", EditText.class);
    // The register button is both a field and a click target, so it is looked up once and then
    // cast to its type.
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    registView = view;
    view.setOnClickListener(new RegistClickListener(target));
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public final void unbind() {
    SettingPasswordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPwd = null;
    target.etPwdAgain = null;
    target.tvRegist = null;
    target.tvTitle = null;

    // The listener holds the activity, so it is detached before the view reference is dropped.
    registView.setOnClickListener(null);
    registView = null;
  }
}
