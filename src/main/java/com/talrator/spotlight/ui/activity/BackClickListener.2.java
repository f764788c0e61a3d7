package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Routes back-arrow clicks to onBack(); the debouncing base class drops clicks that follow too
 * quickly.
 */
public final class BackClickListener extends DebouncingOnClickListener {
  public final VersionActivity activity;

  public BackClickListener(VersionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onBack();
  }
}
