/*
 * Passes a click on the Chinese option, once butterknife's debouncing base class lets it through,
 * to LanguageActivity.OnChinese with the clicked view.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ChineseClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public ChineseClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.OnChinese(view);
  }
}
