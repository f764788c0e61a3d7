/*
 * Scan-button click handler that forwards to LightFragment.onClick. The ButterKnife debouncing
 * base ignores repeated clicks that arrive before the previous one settles.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class  ScanClickListener extends DebouncingOnClickListener {
  public final LightFragment fragment;

  public ScanClickListener(LightFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    this.fragment.onClick(view);
  }
}
