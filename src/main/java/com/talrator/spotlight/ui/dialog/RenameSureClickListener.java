/*
 * Passes a debounced tap on the rename dialog's confirm button to RenameDialogFragment.onClick,
 * which validates and applies the name.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RenameSureClickListener extends DebouncingOnClickListener {
  public final RenameDialogFragment fragment;

  public RenameSureClickListener(RenameDialogFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void doClick(View p0) {
    fragment.onClick(p0);
  }
}
