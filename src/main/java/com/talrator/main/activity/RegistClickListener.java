/*
 * Debounced click listener that calls SettingPasswordActivity.onClick and drops the view; its
 * binding attaches it to the register button.
 */
package com.talrator.main.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RegistClickListener extends DebouncingOnClickListener {
  public final SettingPasswordActivity activity;

  public RegistClickListener(SettingPasswordActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick();
  }
}
