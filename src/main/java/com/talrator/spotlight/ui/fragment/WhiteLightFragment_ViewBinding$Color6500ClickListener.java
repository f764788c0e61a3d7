package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 6500 color temperature view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Color6500ClickListener extends DebouncingOnClickListener {
  /**
   * The fragment is held strongly until unbind clears this listener, keeping it reachable as long
   * as the view.
   */
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Color6500ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
