/*
 * Debounced click listener that forwards to LoginActivity.onCodeLogin with the clicked view; the
 * login binding attaches it to the back arrow.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CodeLoginListener extends DebouncingOnClickListener {
  public final LoginActivity activity;

  public CodeLoginListener(LoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onCodeLogin(view);
  }
}
