package com.talrator.spotlight.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Consumes the back key so the dialog cannot be dismissed with it.
 */
public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // Consumes back key down and up events alike. Every other key falls through unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            return true;
        return false;
    }
}
