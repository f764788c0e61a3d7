/*
 * Maps the speed slider to a stored speed.
 */
package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.fragment.GreatLightEffectFragment;

/**
 * Shows the effect speed (progress 0..2 is speed 1..3) and keeps it in the fragment's effect state.
 */
public final class GreatLightSpeedListener implements SeekBar.OnSeekBarChangeListener {
    public final GreatLightEffectFragment fragment;

    public GreatLightSpeedListener(GreatLightEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The +1 offset makes progress 0 show and store speed 1, and progress 2 speed 3.
        fragment.tvSpeedValue.setText(String.valueOf(progress + 1));
        // Only stored here; this listener sends nothing to the lamp.
        fragment.lightEffect.speed = progress + 1;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
