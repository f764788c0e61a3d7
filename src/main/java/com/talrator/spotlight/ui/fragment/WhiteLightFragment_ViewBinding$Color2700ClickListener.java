package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 2700 color temperature view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Color2700ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Color2700ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // The shared onClick receives this view, so the fragment must match its id to pick the 2700
    // option.
    fragment.onClick(p0);
  }
}
