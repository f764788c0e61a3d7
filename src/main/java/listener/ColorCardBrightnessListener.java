package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.ColorCardFragment;

import device.ota.HexUtils;

/**
 * Shows the colour-card brightness, keeps it on the activity and sends it to the
 * lamp on each change (throttled) and the final value on release.
 */
public final class ColorCardBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final ColorCardFragment fragment;

    public ColorCardBrightnessListener(ColorCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mTvBrightnessValue.setText(String.valueOf(progress));
        ((GreatFunctionActivity) fragment.getActivity()).brightness = progress;
        if (fragment.lightMode != 0) {
            fragment.lightingService.sendThrottledCustomData(packet(progress), fragment.lightMode);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.lightMode != 0) {
            fragment.lightingService.sendCustomData(packet(seekBar.getProgress()), fragment.lightMode);
        }
    }

    /**
     * The brightness command, the value as two hex digits; the three colour-screen brightness
     * listeners send it.
     */
    static byte[] packet(int brightness) {
        String hex = Integer.toHexString(brightness);
        return HexUtils.hexToBytes("010301" + (hex.length() == 1 ? "0" + hex : hex) + "00000000");
    }
}
