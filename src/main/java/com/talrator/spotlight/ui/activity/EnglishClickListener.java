/*
 * Passes a click on the English option, once butterknife's debouncing base class lets it through,
 * to LanguageActivity.OnEnglish with the clicked view.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class EnglishClickListener extends DebouncingOnClickListener {
  public final LanguageActivity activity;

  public EnglishClickListener(LanguageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.OnEnglish(view);
  }
}
