/*
 * Drives one device's brightness from a SeekBar in GroupLightAdapter. Every progress change sends
 * a throttled command and updates the row's percent label. Releasing the bar saves the value
 * through GroupSettingActivity when this row's device is the activity's device. It then sends the
 * final value again through the unthrottled send 40 ms later.
 */
package com.talrator.spotlight.ui.adapter;

import android.widget.SeekBar;

import com.caltemex.le.mesh.meshframework.BLEMeshDevice;
import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import device.ota.HexUtils;

public final class LightBrightnessSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    public final GroupLightAdapter adapter;
    public final BLEMeshDevice device;
    public final GroupLightAdapter.ViewHolder holder;

    public LightBrightnessSeekListener(GroupLightAdapter adapter, BLEMeshDevice device, GroupLightAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.device = device;
        this.holder = holder;
    }

    @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            String progressHex = Integer.toHexString(progress);
            // Pads to two hex digits: progress 5 gives "05" and the payload "0103010500000000",
            // while 100 gives "64".
            String progressHex1 = progressHex.length() == 1 ? ("0" + progressHex) : progressHex;
            byte[] bytes = HexUtils.hexToBytes("010301" + progressHex1 + "00000000");
            int deviceId = device.getId();
            adapter.lightingService.sendThrottledCustomData(bytes, deviceId);
            holder.tvLightValue.setText(progress + "%");
        }

    @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

    @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            GroupSettingActivity activity = (GroupSettingActivity) adapter.activity;
            int deviceId = activity.getDeviceId();
            // An id of 0 returns here, skipping both the save and the final send.
            if (deviceId == 0)
                return;
            int id1 = device.getId();
            if (id1 == deviceId) {
                GroupSettingActivity activity1 = (GroupSettingActivity) adapter.activity;
                activity1.saveBrightness(seekBar.getProgress());
            }
            String progressHex = Integer.toHexString(seekBar.getProgress());
            String progressHex1 = progressHex.length() == 1 ? ("0" + progressHex) : progressHex;
            final byte[] bytes = HexUtils.hexToBytes("010301" + progressHex1 + "00000000");
            // Posted to the bar's own message queue; id1 and bytes are fixed now, so later
            // progress changes do not alter this send.
            seekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.lightingService.sendCustomData(bytes, id1);
                }
            }, 40);
        }
}
