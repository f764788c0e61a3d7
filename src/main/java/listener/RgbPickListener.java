/*
 * Moves the sliders to a colour picked on the chart and sends it once.
 */
package listener;

import android.graphics.Color;

import com.talrator.spotlight.ui.fragment.RGBFragment;
import com.talrator.spotlight.ui.widget.RGBPickView;

/**
 * Moves the R, G and B sliders to the colour picked on the chart and sends it once.
 */
public final class RgbPickListener implements RGBPickView.OnColorChangedListener {
    public final RGBFragment fragment;

    public RgbPickListener(RGBFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onColorChanged(int color) {
        // setProgress calls the slider listeners, and this flag makes them skip their own updates
        // and sends, so one pick makes a single send instead of three.
        fragment.isUpdatingFromModel = true;
        fragment.lastRed = Color.red(color);
        fragment.lastGreen = Color.green(color);
        fragment.lastBlue = Color.blue(color);
        fragment.mSbR.setProgress(fragment.lastRed);
        fragment.mSbG.setProgress(fragment.lastGreen);
        fragment.mSbB.setProgress(fragment.lastBlue);
        // The flag is cleared before later slider moves, so user drags send again.
        fragment.isUpdatingFromModel = false;
        fragment.colorState.red = fragment.lastRed;
        fragment.colorState.green = fragment.lastGreen;
        fragment.colorState.blue = fragment.lastBlue;
        // RGBPickView reports on every down, move and up, so a drag across the chart sends once
        // per touch event.
        fragment.sendColor(Integer.toHexString(fragment.lastRed), Integer.toHexString(fragment.lastGreen), Integer.toHexString(fragment.lastBlue));
    }
}
