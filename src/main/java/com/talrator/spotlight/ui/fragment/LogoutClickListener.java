/*
 * Calls SystemFragment.onLogout when the logout entry is clicked and drops the View argument; the
 * debouncing base class filters rapid repeat clicks.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LogoutClickListener extends DebouncingOnClickListener {
  public final SystemFragment target;

  public LogoutClickListener(SystemFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onLogout();
  }
}
