package app.controls;

import android.graphics.drawable.GradientDrawable;

import com.talrator.spotlight.ui.fragment.ColorPickerFragment;
import com.talrator.spotlight.ui.widget.RGBPickView;

/**
 * Shows the colour picked from the photo as the current colour, keeps it for saving and sends it.
 */
public final class ColorPickerListener implements RGBPickView.OnColorChangedListener {
    public final ColorPickerFragment fragment;

    public ColorPickerListener(ColorPickerFragment colorPickerFragment) {
        this.fragment = colorPickerFragment;
    }

    @Override
    public void onColorChanged(int color) {
        fragment.savedColor = color;
        ((GradientDrawable) fragment.mViewCurrentColor.getBackground()).setColor(color);
        fragment.sendColor(fragment.toHexString6(color));
    }
}
