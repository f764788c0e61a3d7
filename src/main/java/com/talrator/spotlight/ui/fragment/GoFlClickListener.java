/*
 * Debouncing click listener for AppListFragment's first image; each accepted click calls goFl,
 * which starts SpotMainActivity.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GoFlClickListener extends DebouncingOnClickListener {
    public final AppListFragment target;

    public GoFlClickListener(AppListFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.goFl(view);
    }
}
