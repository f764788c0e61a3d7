/*
 * Forwards debounced clicks on the iv_less_light image to LightEffectFragment.onClick, passing
 * along the view that received the click.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LessLightClickListener extends DebouncingOnClickListener {
  public final LightEffectFragment fragment;

  public LessLightClickListener(LightEffectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
