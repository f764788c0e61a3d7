/*
 * Click handler that forwards a debounced tap on the add-brightness image to
 * GreatLightEffectFragment.onAdd.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GreatLightEffectFragment_ViewBinding$AddBrightnessListener
    extends DebouncingOnClickListener {

  public final GreatLightEffectFragment fragment;

  public GreatLightEffectFragment_ViewBinding$AddBrightnessListener (GreatLightEffectFragment
      fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class decides whether a click reaches this call.
    this.fragment.onAdd();
  }
}
