/*
 * Forwards a debounced click on the gallery button to the picker's onClickGallery, which opens the
 * image chooser.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GalleryClickListener extends DebouncingOnClickListener {
  public final ColorPickerFragment fragment;

  public GalleryClickListener(ColorPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onClickGallery();
  }
}
