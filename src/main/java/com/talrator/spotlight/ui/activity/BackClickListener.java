package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes iv_back clicks to onBack, debounced like the other bound clicks.
 */
public final class BackClickListener extends DebouncingOnClickListener {
  public final MT2MainActivity activity;

  public BackClickListener(MT2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBack(view);
  }
}
