/*
 * Debouncing click listener for the third mode tab; it passes the clicked view to
 * BGMFragment.onClick, which sets mode 3.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BgmTab3ClickListener extends DebouncingOnClickListener {
    public final BGMFragment target;

    public BgmTab3ClickListener(BGMFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.onClick(view);
    }
}
