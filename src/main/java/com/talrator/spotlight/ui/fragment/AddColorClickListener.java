/*
 * Forwards each debounced click on its view to LightEffectFragment.onClick, passing that view; the
 * view binding attaches it to iv_add_colorT.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddColorClickListener extends DebouncingOnClickListener {
  public final LightEffectFragment fragment;

  public AddColorClickListener(LightEffectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClick(view);
  }
}
