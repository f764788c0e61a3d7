package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GreatFunctionActivity;
import com.talrator.spotlight.ui.fragment.GreatLightEffectFragment;

/**
 * Shows the effect brightness, keeps it on the activity and sends it to the
 * lamp on each change (throttled) and the final value on release.
 */
public final class GreatLightBrightnessListener implements SeekBar.OnSeekBarChangeListener {
    public final GreatLightEffectFragment fragment;

    public GreatLightBrightnessListener(GreatLightEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.tvBrightnessValue.setText(String.valueOf(progress));
        ((GreatFunctionActivity) fragment.getActivity()).brightness = progress;
        if (fragment.lightMode != 0) {
            fragment.lightingService.sendThrottledCustomData(ColorCardBrightnessListener.packet(progress), fragment.lightMode);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (fragment.lightMode != 0) {
            fragment.lightingService.sendCustomData(ColorCardBrightnessListener.packet(seekBar.getProgress()), fragment.lightMode);
        }
    }
}
