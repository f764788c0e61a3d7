/*
 * Keeps the main activity's radio group in step with swipes: page 0 checks the light button and
 * any other page checks the scene button. Only onPageSelected does anything.
 */
package callback;

import androidx.viewpager.widget.ViewPager;

import com.talrator.spotlight.R;
import com.talrator.spotlight.ui.activity.SpotMainActivity;

/**
 * A swipe checks the button of the page shown.
 */
public final class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final SpotMainActivity activity;

    public PageChangeListener(SpotMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.rgMain.check(position == 0 ? R.id.rbtn_light : R.id.rbtn_scene);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
