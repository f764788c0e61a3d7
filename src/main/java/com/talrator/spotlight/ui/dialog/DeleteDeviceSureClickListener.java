/*
 * Passes a debounced confirm tap to DeleteDeviceDialogFragment.onClick, which calls onDelete on
 * the listener and closes the dialog.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteDeviceSureClickListener extends DebouncingOnClickListener {
  public final DeleteDeviceDialogFragment fragment;

  public DeleteDeviceSureClickListener(DeleteDeviceDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
