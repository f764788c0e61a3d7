/*
 * Routes a debounced back tap to whichever of two screens this listener was built for; each
 * constructor sets exactly one target field and leaves the other null.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BackClickListener extends DebouncingOnClickListener {
  public final MT2MainActivity activity;
  public final VersionActivity versionActivity;

  public BackClickListener(MT2MainActivity activity) {
    this.activity = activity;
    this.versionActivity = null;
  }

  public BackClickListener(VersionActivity versionActivity) {
    this.activity = null;
    this.versionActivity = versionActivity;
  }

  @Override
  public void doClick(View view) {
    // The version screen is checked first because its onBack takes no view, while the main
    // activity's onBack expects the tapped view.
    if (versionActivity != null) {
      versionActivity.onBack();
    } else {
      activity.onBack(view);
    }
  }
}
