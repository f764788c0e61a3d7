/*
 * Adapts the library's debounced click callback into a call on the fragment's shared onClick
 * handler, holding that fragment for the listener's whole lifetime.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 100% brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Light100ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Light100ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // Every listener of this binding calls this same method, passing only the clicked view.
    fragment.onClick(p0);
  }
}
