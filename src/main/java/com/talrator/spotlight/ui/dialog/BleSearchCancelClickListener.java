/*
 * Passes a debounced tap on the search dialog's cancel button to
 * MTBleSearchDialogFragment.onChosed, which picks its action by the clicked view's id.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BleSearchCancelClickListener extends DebouncingOnClickListener {
  public final MTBleSearchDialogFragment fragment;

  public BleSearchCancelClickListener(MTBleSearchDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onChosed(p0);
  }
}
