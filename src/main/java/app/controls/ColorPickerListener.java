package app.controls;

import com.talrator.spotlight.ui.fragment.ColorPickerFragment;
import com.talrator.spotlight.ui.widget.RGBPickView;

/**
 * Only keeps the fragment; no RGBPickView.OnColorChangedListener callback is overridden here.
 */
public final class ColorPickerListener implements RGBPickView.OnColorChangedListener {
    public final ColorPickerFragment fragment;

    public ColorPickerListener(ColorPickerFragment colorPickerFragment) {
        this.fragment = colorPickerFragment;
    }
}
