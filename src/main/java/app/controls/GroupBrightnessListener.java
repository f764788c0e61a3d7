/*
 * Controls a group's brightness from a seek bar. Each change sends a throttled packet to the
 * group, shows the percentage, and puts the value in the group's light adapter so its rows redraw.
 * Release saves the progress through the activity and sends the same packet unthrottled 40 ms
 * later. Unlike the single-light listeners, every change is sent, including ones made by code.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.adapter.GroupLightAdapter;
import com.talrator.spotlight.ui.fragment.GroupSettingFragment;

import text.ConcatHelper;
import device.ota.HexUtils;

public final class GroupBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final GroupSettingFragment fragment;

    public GroupBrightnessListener(GroupSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        String hex = Integer.toHexString(progress);
        // The progress is written as a hex byte padded to two digits after the 010301 prefix. For
        // example, 5 becomes 05 and 100 becomes 64.
        byte[] packet = HexUtils.hexToBytes("010301" + (hex.length() == 1 ? ConcatHelper.concat("0", hex) : hex) + "00000000");
        fragment.app.lightingService.sendThrottledCustomData(packet, fragment.groupId);
        fragment.tvLightValue.setText(progress + "%");
        GroupLightAdapter lightAdapter = fragment.lightAdapter;
        // Rows read the brightness from the adapter, so it is set before notifyDataSetChanged
        // redraws them.
        lightAdapter.brightness = progress;
        lightAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ((GroupSettingActivity) fragment.getActivity()).saveBrightness(seekBar.getProgress());
        String hex = Integer.toHexString(seekBar.getProgress());
        final byte[] packet = HexUtils.hexToBytes("010301" + (hex.length() == 1 ? ConcatHelper.concat("0", hex) : hex) + "00000000");
        // The final unthrottled send is posted 40 ms after release on the seek bar's handler, and
        // it goes to the group ID, not a device.
        seekBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                fragment.app.lightingService.sendCustomData(packet, fragment.groupId);
            }
        }, 40);
    }
}
