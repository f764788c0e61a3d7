/*
 * Forwards a debounced click on the camera button to the color picker's onClickCamera, so taps
 * close together are dropped.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CameraClickListener extends DebouncingOnClickListener {
  public final ColorPickerFragment fragment;

  public CameraClickListener(ColorPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickCamera();
  }
}
