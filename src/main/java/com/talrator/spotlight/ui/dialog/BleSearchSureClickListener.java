/*
 * Passes a debounced tap on the search dialog's confirm button to onChosed, which connects to the
 * checked device, if any, and then closes the dialog.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BleSearchSureClickListener extends DebouncingOnClickListener {
  public final MTBleSearchDialogFragment fragment;

  public BleSearchSureClickListener(MTBleSearchDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onChosed(p0);
  }
}
