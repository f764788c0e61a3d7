/*
 * Debouncing click listener for the brightness increase button; each accepted click calls
 * BGMFragment.onAddBrightness with the clicked view.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AddBrightnessClickListener extends DebouncingOnClickListener {
    public final BGMFragment target;

    public AddBrightnessClickListener(BGMFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.onAddBrightness(view);
    }
}
