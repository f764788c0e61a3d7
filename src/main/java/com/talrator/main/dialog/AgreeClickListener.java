/*
 * Forwards a click to the agreement dialog's onAgree. The debouncing base class filters rapid
 * repeat clicks before doClick runs.
 */
package com.talrator.main.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AgreeClickListener extends DebouncingOnClickListener {
    public final UserAgreementDialogFragment fragment;

    public AgreeClickListener(UserAgreementDialogFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onAgree();
    }
}
