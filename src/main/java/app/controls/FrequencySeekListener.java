/*
 * Connects a frequency SeekBar to a light-effect fragment. The label shows progress plus one, the
 * activity's ViewPager stops paging while the thumb is dragged, and the value is saved through the
 * activity when the drag ends.
 */
package app.controls;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.activity.GroupSettingActivity;
import com.talrator.spotlight.ui.fragment.LightEffectFragment;

/**
 * Frequency progress 0 to 9 is shown and saved as 1 to 10, as the step buttons do.
 */
public final class FrequencySeekListener implements SeekBar.OnSeekBarChangeListener {
    public final LightEffectFragment fragment;

    public FrequencySeekListener(LightEffectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 shows as 1 and 9 as 10.
        this.fragment.tvFrequencyValue.setText((progress + 1) + "");
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // Keeps parent views from taking the drag as a swipe. The pager lock set next is released
        // in onStopTrackingTouch.
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
        ((GroupSettingActivity) fragment.getActivity()).vpLight.setNoScroll(true);
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        ((GroupSettingActivity) this.fragment.getActivity()).vpLight.setNoScroll(false);
        // A deviceId of 0 skips the save, but the pager has already been unlocked.
        if (this.fragment.deviceId != 0) {
            ((GroupSettingActivity) this.fragment.getActivity()).saveEffect(seekBar.getProgress() + 1);
        }
    }
}
