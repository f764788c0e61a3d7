/*
 * Connects to the device kept in a clicked list item's view tag, passing its MAC address; that tag
 * must hold a Device.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.View;

import ble.BleCommandSender;
import entity.Device;

public final class DeviceItemClickListener implements com.yanzhenjie.recyclerview.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            Device device = (Device) view.getTag();
            BleCommandSender.connect(device.deviceMac, false);
        }
}
