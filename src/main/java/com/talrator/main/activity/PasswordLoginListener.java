/*
 * Debounced click listener that forwards to LoginActivity.onPasswordLogin with the clicked view;
 * the login binding attaches it to the password-login text.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class PasswordLoginListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public PasswordLoginListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onPasswordLogin(view);
  }
}
