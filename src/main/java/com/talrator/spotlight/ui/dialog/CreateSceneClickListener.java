/*
 * Forwards confirm-button clicks to CreateSceneDialogFragment.onClick. ButterKnife's debouncing
 * base class filters out rapid repeat clicks before doClick runs.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CreateSceneClickListener extends DebouncingOnClickListener {
    private final CreateSceneDialogFragment fragment;

    public CreateSceneClickListener(CreateSceneDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onClick(view);
    }
}
