/*
 * Passes a click on the language entry to SystemFragment.onClick with the clicked view, after the
 * debouncing base class has dropped rapid repeat clicks.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LanguageClickListener extends DebouncingOnClickListener {
  public final SystemFragment target;

  public LanguageClickListener(SystemFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onClick(p0);
  }
}
