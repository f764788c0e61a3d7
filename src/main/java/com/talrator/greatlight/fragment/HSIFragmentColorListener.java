package com.talrator.greatlight.fragment;

import com.talrator.greatlight.view.ColorPickView;

/**
 * HSIFragment's colour wheel listener: on touch-up, ColorPickView paints the fragment's test
 * button with the picked colour.
 */
public final class HSIFragmentColorListener implements ColorPickView.OnColorChangedListener {
    public final HSIFragment fragment;

    public HSIFragmentColorListener(HSIFragment fragment) {
        this.fragment = fragment;
    }
}
