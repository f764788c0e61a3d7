/*
 * Debounced click handler that calls goMain on the open-light screen; the tapped view is not
 * passed on because goMain takes no argument.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GoMainClickListener extends DebouncingOnClickListener {
  public final OpenLightActivity activity;

  public GoMainClickListener(OpenLightActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.goMain();
  }
}
