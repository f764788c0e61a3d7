/*
 * Item-click handler set on the scan dialog's device list; its body is empty, so a tap only
 * changes which row the single-choice list marks as checked.
 */
package com.talrator.spotlight.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

public final class BleDeviceItemClickListener implements AdapterView.OnItemClickListener {
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
