/*
 * Click handler that forwards a debounced tap on the add-brightness image to
 * ColorCardFragment.onAddBrightness.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ColorCardFragment_ViewBinding$AddBrightnessListener
    extends DebouncingOnClickListener {

  public final ColorCardFragment fragment;

  public ColorCardFragment_ViewBinding$AddBrightnessListener (ColorCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    // The debouncing base class decides whether a click reaches this call.
    this.fragment.onAddBrightness();
  }
}
