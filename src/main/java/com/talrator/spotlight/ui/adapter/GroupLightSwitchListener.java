/*
 * Turns one mesh device on or off from a switch in GroupLightAdapter. It sends a fixed eight-byte
 * payload to that device through the unthrottled sendCustomData.
 */
package com.talrator.spotlight.ui.adapter;

import android.widget.CompoundButton;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import device.ota.HexUtils;

public final class GroupLightSwitchListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final GroupLightAdapter adapter;
    public final BLEMeshDevice device;

    public GroupLightSwitchListener(GroupLightAdapter adapter, BLEMeshDevice device) {
        this.adapter = adapter;
        this.device = device;
    }

    @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The two hex strings differ only in their fourth byte: 01 when checked and 00 when
            // unchecked. Programmatic setChecked calls also fire this listener, so they send too.
            if (isChecked) {
                byte[] bytes = HexUtils.hexToBytes("0103020100000000");
                int deviceId = device.getId();
                adapter.lightingService.sendCustomData(bytes, deviceId);
            } else {
                byte[] bytes = HexUtils.hexToBytes("0103020000000000");
                int deviceId1 = device.getId();
                adapter.lightingService.sendCustomData(bytes, deviceId1);
            }
        }
}
