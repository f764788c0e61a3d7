/*
 * Passes a debounced tap on the delete dialog's cancel button to
 * DeleteDeviceDialogFragment.onClick, which tells the delete listener and then closes the dialog.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DeleteDeviceCancelClickListener extends DebouncingOnClickListener {
  public final DeleteDeviceDialogFragment fragment;

  public DeleteDeviceCancelClickListener(DeleteDeviceDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
