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
        RGBFragment f = fragment;
        f.mTvRValue.setText(String.valueOf(progress));
        if (f.isUpdatingFromModel) {
            return;
        }
        f.lastRed = progress;
        f.colorState.red = progress;
        String hex = Integer.toHexString(progress);
        f.sendColor(hex, Integer.toHexString(f.lastGreen), Integer.toHexString(f.lastBlue));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBar.getParent().requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        RGBFragment f = fragment;
        f.mRGBPickView.setColor(f.lastRed, f.lastGreen, f.lastBlue);
        RGBFragment.sendColorDirect(f, Integer.toHexString(f.lastRed), Integer.toHexString(f.lastGreen), Integer.toHexString(f.lastBlue));
    }
}
