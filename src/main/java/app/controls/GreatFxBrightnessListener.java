/*
 * Sends the effect brightness when the user releases a seek bar on the effects screen. Release
 * stores the progress as the fragment's brightness and shows it. It then sends one packet holding
 * the effect index, that brightness and the fragment's current speed.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.GreatFXFragment;

import ble.BleCommandSender;
import device.ota.HexUtils;

public final class GreatFxBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final GreatFXFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.brightness = seekBar.getProgress();
        this.fragment.tvBrightnessValue.setText(this.fragment.brightness + "");
        // speed is the value GreatFxSpeedListener last stored on the same fragment, so it is
        // resent unchanged.
        BleCommandSender.send(((GreatFunctionActivity) this.fragment.getActivity()).bleDevice, HexUtils.buildPacket3(this.fragment.effectIndex, this.fragment.brightness, this.fragment.speed));
    }

    public GreatFxBrightnessListener(GreatFXFragment greatFXFragment) {
        this.fragment = greatFXFragment;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
