/*
 * Swaps the two palette fragments when the mode buttons change.
 */
package listener;

import android.widget.RadioGroup;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.fragment.ColorCardFragment;

/**
 * Shows palette 1 or palette 2 under the colour-card mode buttons.
 */
public final class ColorCardModeListener implements RadioGroup.OnCheckedChangeListener {
    public final ColorCardFragment fragment;

    public ColorCardModeListener(ColorCardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than rbtn_type1 shows palette 2, so a third button would also pick it.
        if (checkedId == R.id.rbtn_type1) {
            ColorCardFragment.switchFragment(fragment, fragment.type2Fragment, fragment.type1Fragment);
        } else {
            ColorCardFragment.switchFragment(fragment, fragment.type1Fragment, fragment.type2Fragment);
        }
    }
}
