/*
 * Debouncing click listener for AppListFragment's second image; each accepted click calls goMt,
 * which ignores the view and starts MT2MainActivity.
 */
package com.talrator.spotlight.ui.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class GoMtClickListener extends DebouncingOnClickListener {
    public final AppListFragment target;

    public GoMtClickListener(AppListFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.goMt();
    }
}
