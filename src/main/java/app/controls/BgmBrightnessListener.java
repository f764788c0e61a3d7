/*
 * Sends the BGM-mode brightness to the connected device when the user lets go of a seek bar.
 * Dragging does nothing. Release stores the progress on the fragment, shows it, and sends a packet
 * built from the fragment's bgmMode and that brightness.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.BGMFragment;

import ble.BleCommandSender;
import device.ota.HexUtils;

public final class BgmBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final BGMFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.brightness = seekBar.getProgress();
        this.fragment.mTvBrightnessValue.setText(this.fragment.brightness + "");
        // getActivity() is cast to GreatFunctionActivity to reach bleDevice, so the fragment must
        // be attached to that activity when the touch ends.
        BleCommandSender.send(((GreatFunctionActivity) this.fragment.getActivity()).bleDevice, HexUtils.buildPacket4(this.fragment.bgmMode, this.fragment.brightness));
    }

    public BgmBrightnessListener(BGMFragment bgmFragment) {
        this.fragment = bgmFragment;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
