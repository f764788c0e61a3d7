package app.controls;

import android.widget.CompoundButton;

import com.talrator.spotlight.ui.adapter.GroupLightAdapter;
import com.talrator.spotlight.ui.fragment.GroupSettingFragment;

import device.ota.HexUtils;

public final class GroupPowerListener implements CompoundButton.OnCheckedChangeListener {
    public final GroupSettingFragment fragment;

    public GroupPowerListener(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The adapter shows the new state before the command is sent. Both states go through
     * sendCustomData, and the two packets differ in one byte.
     */
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        GroupLightAdapter lightAdapter = fragment.lightAdapter;
        lightAdapter.switchState = isChecked ? 1 : 0;
        lightAdapter.notifyDataSetChanged();
        if (isChecked) {
            byte[] packet = HexUtils.hexToBytes("0103020100000000");
            fragment.app.lightingService.sendCustomData(packet, fragment.groupId);
        } else {
            byte[] packet = HexUtils.hexToBytes("0103020000000000");
            fragment.app.lightingService.sendCustomData(packet, fragment.groupId);
        }
    }
}
