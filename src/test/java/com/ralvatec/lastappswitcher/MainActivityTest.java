package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithUsageAccess() {
        Fixtures.grantUsageAccess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", 0) > 0);
        assertEquals("BUBBLE", activity.onButton.getText().toString());
        assertEquals(1f, activity.onButton.getAlpha(), 0f);
        assertEquals(0.4f, activity.offButton.getAlpha(), 0f);
        String[] quotes = activity.getResources().getStringArray(R.array.quotes);
        assertEquals(quotes[1], ((TextView) activity.findViewById(R.id.quote)).getText().toString());
        assertTrue(activity.optionsFragment.isVisible());
        assertTrue(activity.settingsFragment.isHidden());
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(FloaterService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void withoutUsageAccessAsksForIt() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(getUsagePermissionActivity.class.getName(), next.getComponent().getClassName());
    }
}
