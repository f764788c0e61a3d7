/*
 * Click listener for the disagree button; through ButterKnife's debouncing base class it forwards
 * each accepted click to the dialog's onDisAgree(), which finishes the host activity.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DisAgreeClickListener extends DebouncingOnClickListener {
    public final UserAgreementDialogFragment target;

    public DisAgreeClickListener(UserAgreementDialogFragment target) {
        this.target = target;
    }

    @Override public void doClick(View view) {
        target.onDisAgree();
    }
}
