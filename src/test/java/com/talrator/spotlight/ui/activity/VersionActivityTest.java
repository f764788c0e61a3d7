/*
 * Checks that VersionActivity shows the name and version as one two-line text, and that tapping
 * the back arrow finishes it.
 */
package com.talrator.spotlight.ui.activity;

import static com.talrator.spotlight.ui.activity.AccountTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VersionActivityTest {

    @Test
    public void showsNameAndVersionAndGoesBack() {
        VersionActivity activity = Robolectric.buildActivity(VersionActivity.class).setup().get();
        assertEquals("Spotlight\nV-1.1.0", activity.tvVersion.getText().toString());
        click(activity.ivBack);
        assertTrue(activity.isFinishing());
    }
}
