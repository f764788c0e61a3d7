/*
 * Maps radio-button checks to pages of the main activity's ViewPager. PageChangeListener maps
 * pages back to buttons.
 */
package callback;

import android.widget.RadioGroup;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.SpotMainActivity;

/**
 * The light button shows page 0 and the scene button page 1.
 */
public final class CheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final SpotMainActivity activity;

    public CheckedChangeListener(SpotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbtn_light) {
            activity.vpMain.setCurrentItem(0);
        } else {
            // Any id other than the light button lands here, not only the scene button.
            activity.vpMain.setCurrentItem(1);
        }
    }
}
