/*
 * Robolectric tests of the settings panel that MainActivity opens from its settings button. Each
 * test clicks buttons, then reads the stored value back through Fixtures.prefs() and checks the
 * button alphas: exactly 1 for the chosen button and 0.4 for the rest. openSettings must run
 * first, because it empties the list of started services. assertRestarted then sees only the stops
 * and starts caused by the clicks under test.
 */
package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings panel: on/off pairs and the bubble's look. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static MainActivity openSettings() {
        Fixtures.grantUsageAccess();
        MainActivity activity = MainActivityTest.open();
        activity.findViewById(R.id.settings_btn).performClick();
        // Runs the work the settings click posted to the main looper before the service list is
        // emptied, so nothing from opening lands in a later check.
        shadowOf(Looper.getMainLooper()).idle();
        // Without this, the service started when the activity opened would be read by the first
        // assertRestarted as the start half of a restart.
        shadowOf(Fixtures.app()).clearStartedServices();
        return activity;
    }

    /** Checks a restart of the bubble, a stop followed by a start, or that there was none. */
    static void assertRestarted(boolean restarted) {
        // The getNext calls take the entry off the list, so each call checks only the stop and
        // start left by the click just before it.
        if (restarted) {
            assertNotNull(shadowOf(Fixtures.app()).getNextStoppedService());
            assertNotNull(MainActivityTest.nextStartedService());
        } else {
            assertNull(shadowOf(Fixtures.app()).getNextStoppedService());
            assertNull(MainActivityTest.nextStartedService());
        }
    }

    /**
     * The selected button must show the label in upper case ("On" becomes "ON"), and both alphas
     * are compared with zero tolerance.
     */
    static void assertSelected(Button selected, Button other, String label) {
        assertEquals(label.toUpperCase(), selected.getText().toString());
        assertEquals(1f, selected.getAlpha(), 0f);
        assertEquals(0.4f, other.getAlpha(), 0f);
    }

    @Test
    public void eachPairStoresItsSettingAndRepaints() {
        MainActivity activity = openSettings();
        // Row i pairs with keys[i], and the first four rows are the ones expected to restart the
        // bubble, so reordering either array changes which rows are checked for a restart.
        int[][] pairs = {
                {R.id.status_bar_overlay_btn_on, R.id.status_bar_overlay_btn_off},
                {R.id.error_msg_toggle_btn_on, R.id.error_msg_toggle_btn_off},
                {R.id.floater_movable_toggle_btn_on, R.id.floater_movable_toggle_btn_off},
                {R.id.notification_btn_on, R.id.notification_btn_off},
                {R.id.haptic_btn_on, R.id.haptic_btn_off},
                {R.id.exclude_btn_on, R.id.exclude_btn_off},
                {R.id.snap_btn_on, R.id.snap_btn_off},
                {R.id.startup_btn_on, R.id.startup_btn_off}};
        String[] keys = {"PREF_STATUS_BAR_OVERLAY", "PREF_ERROR_MSG", "PREF_FLOATER_MOVABLE", "PREF_NOTIFICATION",
                "PREF_HAPTIC_FEEDBACK", "PREF_EXCLUDE_HOME", "PREF_SNAP_TO_EDGE", "STARTUP"};
        for (int i = 0; i < pairs.length; i++) {
            Button on = (Button) activity.findViewById(pairs[i][0]);
            Button off = (Button) activity.findViewById(pairs[i][1]);
            String key = "com.inpen.lastAppSwitcher." + keys[i];
            // The first four restart the bubble so that it reads the new value.
            boolean restarts = i < 4;

            // Off is clicked first and read with a default of true, so false can only come from
            // the click writing the key, not from a missing key.
            off.performClick();
            assertEquals(key, false, Fixtures.prefs().getBoolean(key, true));
            assertSelected(off, on, activity.getString(R.string.off_label));
            assertRestarted(restarts);

            on.performClick();
            // The default flips to false for the same reason.
            assertEquals(key, true, Fixtures.prefs().getBoolean(key, false));
            assertSelected(on, off, activity.getString(R.string.on_label));
            assertRestarted(restarts);
        }
    }

    @Test
    public void lookButtonsStoreLightOnlyThemselvesAndRestartTheBubble() {
        MainActivity activity = openSettings();
        int[][] rows = {
                {R.id.trans_25, R.id.trans_50, R.id.trans_75, R.id.trans_100},
                {R.id.size_50, R.id.size_75, R.id.size_100},
                {R.id.color_r, R.id.color_b, R.id.color_g, R.id.color_y}};
        // Each value lines up with the button at the same position: the size buttons store 28, 41
        // and 55 rather than the numbers in their ids, and the colour buttons store their index 0
        // to 3.
        int[][] values = {{25, 50, 75, 100}, {28, 41, 55}, {0, 1, 2, 3}};
        String[] keys = {"PREF_FLOATER_TRANSPARENCY", "PREF_FLOATER_SIZE", "PREF_FLOATER_COLOR"};
        for (int row = 0; row < rows.length; row++) {
            for (int i = 0; i < rows[row].length; i++) {
                activity.findViewById(rows[row][i]).performClick();
                // The default of -1 is outside every stored value, so a click that stored nothing
                // fails here.
                assertEquals(values[row][i], Fixtures.prefs().getInt("com.inpen.lastAppSwitcher." + keys[row], -1));
                for (int other = 0; other < rows[row].length; other++) {
                    // Every button in the row is checked after each click, so a button left lit
                    // from an earlier click in the loop would fail.
                    assertEquals(other == i ? 1f : 0.4f, activity.findViewById(rows[row][other]).getAlpha(), 0f);
                }
                assertRestarted(true);
            }
        }
        // One button per row is chosen that differs from the last one clicked in the loop, so the
        // reopened screen must show these stored values.
        activity.findViewById(R.id.trans_50).performClick();
        activity.findViewById(R.id.size_75).performClick();
        activity.findViewById(R.id.color_b).performClick();

        // A fresh activity has no state from the clicks, so the alphas it shows come only from the
        // stored preferences.
        MainActivity reopened = MainActivityTest.open();
        int[] lit = {R.id.trans_50, R.id.size_75, R.id.color_b};
        int[] dim = {R.id.trans_75, R.id.size_100, R.id.color_r};
        for (int i = 0; i < lit.length; i++) {
            assertEquals(1f, reopened.findViewById(lit[i]).getAlpha(), 0f);
            assertEquals(0.4f, reopened.findViewById(dim[i]).getAlpha(), 0f);
        }
    }
}
