package listener;

import android.widget.SeekBar;

import com.talrator.spotlight.ui.fragment.RGBFragment;

/**
 * The blue slider (0..255): shows its value, and a drag sends the new colour (throttled while
 * dragging, once more on release). Moves made from the model send nothing.
 */
public final class RgbBlueListener implements SeekBar.OnSeekBarChangeListener {
    public final RGBFragment fragment;

    public RgbBlueListener(RGBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.mTvBValue.setText(String.valueOf(progress));
        if (fragment.isUpdatingFromModel) {
            return;
        }
        fragment.lastBlue = progress;
        fragment.colorState.blue = progress;
        String hex = Integer.toHexString(progress);
        fragment.sendColor(Integer.toHexString(fragment.lastRed), Integer.toHexString(fragment.lastGreen), hex);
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
