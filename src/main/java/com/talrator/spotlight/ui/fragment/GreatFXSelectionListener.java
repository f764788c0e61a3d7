package com.talrator.spotlight.ui.fragment;

import com.talrator.spotlight.ui.adapter.GreatLightEffectAdapter;

/**
 * Told the 0-based position of the effect tile chosen in GreatLightEffectAdapter.
 */
public interface GreatFXSelectionListener extends GreatLightEffectAdapter.GreatEffectSelectionListener {
    void onEffectSelected(int index);
}
