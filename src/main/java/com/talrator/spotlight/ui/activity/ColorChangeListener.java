package com.talrator.spotlight.ui.activity;

import com.talrator.spotlight.ui.adapter.ColorLibraryAdapter;

/**
 * The colour library's selection target: ColorLibraryAdapter writes the tapped colour into this
 * activity's selectedColor.
 */
public final class ColorChangeListener implements ColorLibraryAdapter.ColorSelectionListener {
    public final ColorLibraryActivity activity;

    public ColorChangeListener(ColorLibraryActivity activity) {
        this.activity = activity;
    }
}
