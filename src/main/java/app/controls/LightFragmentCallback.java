/*
 * Holds a LightFragment as the dialog's BlueEnableCallback; only the fragment is stored, and no
 * interface method is overridden here.
 */
package app.controls;

import com.talrator.spotlight.ui.dialog.BlueEnableDialogFragment;
import com.talrator.spotlight.ui.fragment.LightFragment;

public final class LightFragmentCallback implements BlueEnableDialogFragment.BlueEnableCallback {
    public final LightFragment fragment;

    public LightFragmentCallback(LightFragment fragment) {
        this.fragment = fragment;
    }
}
