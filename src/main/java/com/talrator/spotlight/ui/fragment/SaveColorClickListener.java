/*
 * Forwards a debounced click on the save button to the picker's onSaveColor, which stores the
 * chosen color.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SaveColorClickListener extends DebouncingOnClickListener {
  public final ColorPickerFragment fragment;

  public SaveColorClickListener(ColorPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onSaveColor();
  }
}
