/*
 * Debounced click listener that calls OpenLightActivity.goMain; the OpenLightActivity binding
 * attaches it to the go button.
 */
package com.talrator.main.activity;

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
