/*
 * Passes a debounced click on the back image to LanguageActivity.onClick, which finishes the
 * language screen.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LanguageBackClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public LanguageBackClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onClick(view);
  }
}
