/*
 * Forwards cancel-button clicks to BlueEnableDialogFragment.onClick. ButterKnife's debouncing base
 * class filters out rapid repeat clicks before doClick runs.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BlueEnableCancelClickListener extends DebouncingOnClickListener {
    private final BlueEnableDialogFragment fragment;

    public BlueEnableCancelClickListener(BlueEnableDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
