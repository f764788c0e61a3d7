/*
 * Passes a debounced click on the color library button to the picker's onClickColorLib, which
 * opens the library screen.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ColorLibClickListener extends DebouncingOnClickListener {
  public final ColorPickerFragment fragment;

  public ColorLibClickListener(ColorPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickColorLib();
  }
}
