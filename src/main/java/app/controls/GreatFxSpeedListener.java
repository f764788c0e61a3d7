/*
 * Sends the effect speed when the user releases a seek bar on the effects screen. The progress is
 * stored as the fragment's speed and shown, and then the same three-field effect packet is sent.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.GreatFXFragment;

import ble.BleCommandSender;
import device.ota.HexUtils;

public final class GreatFxSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final GreatFXFragment fragment;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.fragment.speed = seekBar.getProgress();
        this.fragment.tvSpeedValue.setText(this.fragment.speed + "");
        // The packet matches GreatFxBrightnessListener's, so each listener resends the other's
        // last value as it is.
        BleCommandSender.send(((GreatFunctionActivity) this.fragment.getActivity()).bleDevice, HexUtils.buildPacket3(this.fragment.effectIndex, this.fragment.brightness, this.fragment.speed));
    }

    public GreatFxSpeedListener(GreatFXFragment greatFXFragment) {
        this.fragment = greatFXFragment;
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }
}
