/*
 * Debounced click listener that forwards to LoginActivity.onLogin with the clicked view; the login
 * binding attaches it to the login button.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LoginButtonListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public LoginButtonListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onLogin(view);
  }
}
