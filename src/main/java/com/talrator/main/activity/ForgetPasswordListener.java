/*
 * Debounced click listener that calls LoginActivity.onForgetPwd and drops the view argument; the
 * login binding attaches it to the forgot-password text.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ForgetPasswordListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public ForgetPasswordListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onForgetPwd();
  }
}
