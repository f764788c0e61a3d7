/*
 * Forwards debounced clicks on the iv_less_colorT image to LightEffectFragment.onClick, handing
 * over the clicked view so the fragment's shared handler receives it.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LessColorTClickListener extends DebouncingOnClickListener {
  public final LightEffectFragment fragment;

  public LessColorTClickListener(LightEffectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
