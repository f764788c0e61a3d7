/*
 * Click handler that forwards a debounced tap on the less-speed image to
 * GreatLightEffectFragment.onLessSpeed.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GreatLightEffectFragment_ViewBinding$LessSpeedListener
    extends DebouncingOnClickListener {

  public final GreatLightEffectFragment fragment;

  public GreatLightEffectFragment_ViewBinding$LessSpeedListener (GreatLightEffectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class decides whether a click reaches this call.
    this.fragment.onLessSpeed();
  }
}
