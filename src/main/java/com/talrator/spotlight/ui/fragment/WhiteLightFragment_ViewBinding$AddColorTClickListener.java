package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the increase color temperature view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$AddColorTClickListener extends DebouncingOnClickListener {
  /**
   * The fragment is held strongly until unbind detaches this listener, so it stays reachable while
   * the view lives.
   */
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$AddColorTClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
