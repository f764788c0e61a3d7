/*
 * Calls SystemFragment.onSelfCenter when the personal center entry is clicked and drops the View
 * argument; the debouncing base class filters rapid repeat clicks.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SelfCenterClickListener extends DebouncingOnClickListener {
  public final SystemFragment target;

  public SelfCenterClickListener(SystemFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onSelfCenter();
  }
}
