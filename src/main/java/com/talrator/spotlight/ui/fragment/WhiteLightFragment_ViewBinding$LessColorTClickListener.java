package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the decrease color temperature view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$LessColorTClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$LessColorTClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // This runs only for clicks the debouncing base lets through, so rapid repeat taps never reach
    // the fragment.
    fragment.onClick(p0);
  }
}
