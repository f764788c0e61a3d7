/*
 * Click listener for the agree button; through ButterKnife's debouncing base class it forwards
 * each accepted click to the dialog's onAgree().
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgreeClickListener extends DebouncingOnClickListener {
    public final UserAgreementDialogFragment target;

    public AgreeClickListener(UserAgreementDialogFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.onAgree();
    }
}
