/*
 * Turns a debounced click into a direct call on the fragment's onClick, keeping a fixed reference
 * to the fragment it was built with.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 25% brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Light25ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Light25ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // The clicked view is passed through unchanged, since every bound listener shares this one
    // handler.
    fragment.onClick(p0);
  }
}
