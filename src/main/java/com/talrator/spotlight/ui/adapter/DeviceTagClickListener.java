/*
 * Plain-click counterpart of the item listener: the clicked view's tag must hold a Device, whose
 * MAC goes to BleCommandSender.connect.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import ble.BleCommandSender;
import entity.Device;

public final class DeviceTagClickListener implements View.OnClickListener {
    @Override
            public void onClick(View v) {
                Device device = (Device) v.getTag();
                BleCommandSender.connect(device.deviceMac, false);
            }
}
