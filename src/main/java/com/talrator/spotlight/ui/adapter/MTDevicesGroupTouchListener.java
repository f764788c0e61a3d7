/*
 * Follows the same pattern for MT groups: any touch stores the touched adapter's group and device
 * list as MTGroupAdapter's selectedGroup and devices, reached through an MTGroupAdapterCallback.
 */
package com.talrator.spotlight.ui.adapter;

import android.view.MotionEvent;
import android.view.View;

import entity.Device;
import entity.GroupItem;

import java.util.List;

public final class MTDevicesGroupTouchListener implements View.OnTouchListener {
    public final MTDevicesGroupAdapter adapter;

    public MTDevicesGroupTouchListener(MTDevicesGroupAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
        public boolean onTouch(View v, MotionEvent event) {
            MTDevicesGroupAdapter.GroupChangeCallback callback = adapter.callback;
            GroupItem group = adapter.group;
            List<Device> devices = adapter.devices;
            // The callback must be an MTGroupAdapterCallback; returning false below lets the touch
            // continue to normal handling.
            MTGroupAdapterCallback c = (MTGroupAdapterCallback) callback;
            c.adapter.selectedGroup = group;
            c.adapter.devices = devices;
            return false;
        }
}
