package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.RGBFragment;

/**
 * Shows the RGB brightness (0..100), keeps it on the activity and sends it to the
 * lamp on each change (throttled) and the final value on release.
 */
public final class RgbBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final RGBFragment fragment;

    public RgbBrightnessListener(RGBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mTvBrightnessValue.setText(String.valueOf(progress));
        ((GreatFunctionActivity) fragment.getActivity()).brightness = progress;
        if (fragment.deviceId != 0) {
            fragment.lightingService.sendThrottledCustomData(ColorCardBrightnessListener.packet(progress), fragment.deviceId);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.deviceId != 0) {
            fragment.lightingService.sendCustomData(ColorCardBrightnessListener.packet(seekBar.getProgress()), fragment.deviceId);
        }
    }
}
