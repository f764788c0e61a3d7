/*
 * Launches the main activity and checks that its content view has a child, and that two generated
 * resource ids have the exact values the test expects.
 */
package com.talrator.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.ViewGroup;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsItsLayoutWithTheAppTheme() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertNotNull(content.getChildAt(0));
        // Both ids are pinned to fixed numbers, so a regenerated resource table that shifts them
        // fails here.
        assertEquals(0x7f0c0023, R.layout.activity_main);
        assertEquals(0x7f1101bf, com.talrator.spotlight.R.style.Theme_FEELWORLDLight);
    }
}
