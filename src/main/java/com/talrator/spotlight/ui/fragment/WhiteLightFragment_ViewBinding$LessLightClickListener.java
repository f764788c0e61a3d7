package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the decrease brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$LessLightClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$LessLightClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // This runs only for clicks the debouncing base lets through, and the fragment identifies the
    // button by this view.
    fragment.onClick(p0);
  }
}
