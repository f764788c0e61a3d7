/*
 * Click handler that forwards a debounced tap on the less-brightness image to
 * GreatLightEffectFragment.onLess.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GreatLightEffectFragment_ViewBinding$LessBrightnessListener
    extends DebouncingOnClickListener {

  public final GreatLightEffectFragment fragment;

  public GreatLightEffectFragment_ViewBinding$LessBrightnessListener (GreatLightEffectFragment
      fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class decides whether a click reaches this call.
    this.fragment.onLess();
  }
}
