/*
 * Takes hue and saturation from the colour wheel and shows them as degrees and percent. It stores
 * both on the fragment and then has the fragment send them.
 */
package app.controls;

import com.talrator.spotlight.ui.fragment.HSIFragment;
import com.talrator.spotlight.ui.widget.ColorPickView;

public final class HsiColorListener implements ColorPickView.OnColorChangedListener {
    public final HSIFragment fragment;

    public HsiColorListener(HSIFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The arguments come saturation first, then hue. Both fields are set before sendHsi, which
     * takes no arguments.
     */
    public final void onHsiChanged(int saturation, int hue) {
        this.fragment.mTvHValue.setText(hue + "°");
        this.fragment.mTvSValue.setText(saturation + "%");
        this.fragment.hue = hue;
        this.fragment.saturation = saturation;
        this.fragment.sendHsi();
    }
}
