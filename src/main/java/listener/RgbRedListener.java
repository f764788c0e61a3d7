package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.fragment.RGBFragment;

/**
 * The red slider (0..255): shows its value, and a drag sends the new colour (throttled while
 * dragging, once more on release). Moves made from the model send nothing.
 */
public final class RgbRedListener implements SeekBar.OnSeekBarChangeListener {
    public final RGBFragment fragment;

    public RgbRedListener(RGBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mTvRValue.setText(String.valueOf(progress));
        if (fragment.isUpdatingFromModel) {
            return;
        }
        fragment.lastRed = progress;
        fragment.colorState.red = progress;
        String hex = Integer.toHexString(progress);
        fragment.sendColor(hex, Integer.toHexString(fragment.lastGreen), Integer.toHexString(fragment.lastBlue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.mRGBPickView.setColor(fragment.lastRed, fragment.lastGreen, fragment.lastBlue);
        RGBFragment.sendColorDirect(fragment, Integer.toHexString(fragment.lastRed), Integer.toHexString(fragment.lastGreen), Integer.toHexString(fragment.lastBlue));
    }
}
