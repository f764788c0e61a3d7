package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards debounced clicks on the 3500 color temperature view to the fragment.
 */
public final class WhiteLightFragment_ViewBinding$Color3500ClickListener extends DebouncingOnClickListener {
  public final WhiteLightFragment fragment;

  /**
   * The constructor is called once per bind, with the same fragment every other listener in this
   * binding receives.
   */
  public WhiteLightFragment_ViewBinding$Color3500ClickListener(WhiteLightFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
