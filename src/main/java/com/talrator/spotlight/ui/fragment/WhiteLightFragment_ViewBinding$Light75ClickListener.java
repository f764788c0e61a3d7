/*
 * Bridges the library's debounced click callback to the fragment, which is fixed at construction
 * and never replaced.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 75% brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Light75ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Light75ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // This handler receives the same call from all twelve listeners, differing only in the view.
    fragment.onClick(p0);
  }
}
