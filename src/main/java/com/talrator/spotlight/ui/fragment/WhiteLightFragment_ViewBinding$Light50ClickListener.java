/*
 * Holds the fragment and relays each click that passes the base class's debounce check straight to
 * its single onClick handler.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 50% brightness view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Light50ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  public WhiteLightFragment_ViewBinding$Light50ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    // The view argument is all the handler receives, so it is what identifies the source.
    fragment.onClick(p0);
  }
}
