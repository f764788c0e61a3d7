package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the increase brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$AddLightClickListener extends DebouncingOnClickListener {
  /**
   * The fragment is held strongly until unbind removes this listener, so it stays reachable while
   * the view lives.
   */
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$AddLightClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
