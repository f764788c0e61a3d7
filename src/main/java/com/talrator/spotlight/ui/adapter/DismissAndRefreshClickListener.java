/*
 * Asks the LightFragment behind a LightMainListAdapter row to run connectProxy, then closes the
 * bottom sheet.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talrator.spotlight.ui.fragment.LightFragment;

public final class DismissAndRefreshClickListener implements View.OnClickListener {
    public final LightMainListAdapter.ViewHolder holder;
    public final BottomSheetDialog dialog;

    public DismissAndRefreshClickListener(LightMainListAdapter.ViewHolder holder, BottomSheetDialog dialog) {
        this.holder = holder;
        this.dialog = dialog;
    }

    @Override
            public void onClick(View v) {
                // The adapter's listener must be a LightFragment.LightFragmentListener; otherwise
                // this cast throws before the dialog is dismissed.
                LightFragment.LightFragmentListener f = (LightFragment.LightFragmentListener) holder.adapter.listener;
                f.fragment.connectProxy();
                dialog.dismiss();
            }
}
