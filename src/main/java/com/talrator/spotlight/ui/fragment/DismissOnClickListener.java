/*
 * Dialog button handler that only closes its dialog; the location-hint Ok button uses it.
 */
package com.talrator.spotlight.ui.fragment;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog,int which) {
        dialog.dismiss();
    }

}
