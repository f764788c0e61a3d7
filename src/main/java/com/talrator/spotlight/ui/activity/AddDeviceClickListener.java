/*
 * Forwards a debounced tap on the add button to the main activity's onAddDevice, passing the
 * tapped view along.
 */
package com.talrator.spotlight.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddDeviceClickListener extends DebouncingOnClickListener {
  public final MT2MainActivity activity;

  public AddDeviceClickListener(MT2MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public void doClick(View view) {
    activity.onAddDevice(view);
  }
}
