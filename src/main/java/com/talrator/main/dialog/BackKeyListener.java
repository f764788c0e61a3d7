/*
 * Makes a dialog ignore Back by consuming KEYCODE_BACK on both key down and key up. Other keys
 * pass through.
 */
package com.talrator.main.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
