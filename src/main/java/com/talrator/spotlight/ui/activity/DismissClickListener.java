/*
 * Dialog button handler that closes its dialog, whichever button index was pressed.
 */
package com.talrator.spotlight.ui.activity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
