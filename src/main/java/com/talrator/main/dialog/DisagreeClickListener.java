/*
 * Forwards a click to the agreement dialog's onDisAgree, which closes the host activity. The
 * debouncing base class filters rapid repeat clicks.
 */
package com.talrator.main.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class DisagreeClickListener extends DebouncingOnClickListener {
    public final UserAgreementDialogFragment fragment;

    public DisagreeClickListener(UserAgreementDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onDisAgree();
    }
}
