/*
 * Debouncing click listener for the brightness decrease button; each accepted click calls
 * BGMFragment.onLessBrightness, which steps down only while the result stays above 0.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class LessBrightnessClickListener extends DebouncingOnClickListener {
    public final BGMFragment target;

    public LessBrightnessClickListener(BGMFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.onLessBrightness(view);
    }
}
