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
        RGBFragment f = fragment;
        f.isUpdatingFromModel = true;
        f.lastRed = Color.red(color);
        f.lastGreen = Color.green(color);
        f.lastBlue = Color.blue(color);
        f.mSbR.setProgress(f.lastRed);
        f.mSbG.setProgress(f.lastGreen);
        f.mSbB.setProgress(f.lastBlue);
        f.isUpdatingFromModel = false;
        f.colorState.red = f.lastRed;
        f.colorState.green = f.lastGreen;
        f.colorState.blue = f.lastBlue;
        f.sendColor(Integer.toHexString(f.lastRed), Integer.toHexString(f.lastGreen), Integer.toHexString(f.lastBlue));
    }
}
