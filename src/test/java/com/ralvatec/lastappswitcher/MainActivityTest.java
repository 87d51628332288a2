/*
 * Robolectric tests of the main screen and the usage-access screen: start-up with and without
 * usage access, the three switching-method buttons and the bubble service they start or stop, the
 * rule that one panel is open at a time, and the bounded content width. open() and
 * nextStartedService() are shared with the other test classes. Each open runs the full activity
 * lifecycle, so reopening shows what the prefs file kept.
 */
package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity open() {
        // setup drives create through resume and makes the window visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static Intent nextStartedService() {
        // Takes the next recorded service start, or null when none is left.
        return shadowOf(Fixtures.app()).getNextStartedService();
    }

    @Test
    public void opensWithUsageAccess() {
        // Granted first; without it the screen finishes and goes to the permission screen, as the
        // next test shows.
        Fixtures.grantUsageAccess();
        MainActivity activity = open();

        // Opening stores a screen size for both orientations, which the bubble service reads.
        assertTrue(Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", 0) > 0);
        assertTrue(Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_LAND_WIDTH", 0) > 0);
        // The chosen method's button reads in capitals at full alpha; the others sit at 0.4 with
        // their normal label.
        assertEquals("BUBBLE", activity.onButton.getText().toString());
        assertEquals(1f, activity.onButton.getAlpha(), 0f);
        assertEquals(0.4f, activity.offButton.getAlpha(), 0f);
        assertEquals(0.4f, activity.shortcutButton.getAlpha(), 0f);
        String[] quotes = activity.getResources().getStringArray(R.array.quotes);
        // The first open shows quotes[1], not quotes[0].
        assertEquals(quotes[1], ((TextView) activity.findViewById(R.id.quote)).getText().toString());
        assertTrue(activity.optionsFragment.isVisible());
        assertTrue(activity.settingsFragment.isHidden());
        // The tips dialog appears on a first open.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Bubble is the default method, so opening starts the service.
        assertEquals(FloaterService.class.getName(), nextStartedService().getComponent().getClassName());

        // The next open shows the next quote, and the fifth wraps to the first.
        assertEquals(quotes[2], ((TextView) open().findViewById(R.id.quote)).getText().toString());
        // currentQuote holds the index last shown; the next open adds one, runs past the end and
        // wraps to 0.
        Fixtures.prefs().edit().putInt("currentQuote", 4).commit();
        assertEquals(quotes[0], ((TextView) open().findViewById(R.id.quote)).getText().toString());
    }

    @Test
    public void withoutUsageAccessAsksForIt() {
        // After create alone, with no usage access, the screen is already finishing.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();

        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(getUsagePermissionActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void permissionScreenOpensUsageSettingsAndLeavesOnceGranted() {
        ActivityController<getUsagePermissionActivity> controller =
                Robolectric.buildActivity(getUsagePermissionActivity.class).setup();
        getUsagePermissionActivity activity = controller.get();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.get_permission_btn).performClick();
        // The button's first choice is the usage access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Fixtures.grantUsageAccess();
        // Access is checked again on resume; once it is granted the screen finishes and opens
        // MainActivity.
        controller.pause().resume();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void permissionButtonFallsBackToSecuritySettings() {
        // With activity checks on, an intent that no activity resolves makes startActivity throw,
        // so the usage settings intent fails here.
        shadowOf(Fixtures.app()).checkActivities(true);
        ComponentName security = new ComponentName("com.android.settings", "com.android.settings.Security");
        shadowOf(Fixtures.app().getPackageManager()).addActivityIfNotPresent(security);
        IntentFilter filter = new IntentFilter(Settings.ACTION_SECURITY_SETTINGS);
        // The default category lets the implicit security settings intent resolve to this
        // activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(Fixtures.app().getPackageManager()).addIntentFilterForActivity(security, filter);
        getUsagePermissionActivity activity = Robolectric.buildActivity(getUsagePermissionActivity.class).setup().get();

        activity.findViewById(R.id.get_permission_btn).performClick();

        assertEquals(Settings.ACTION_SECURITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void offSurvivesReopenAndKeepsTheBubbleStopped() {
        Fixtures.grantUsageAccess();
        MainActivity activity = open();
        // Drops the start made by opening, so only later starts are counted.
        shadowOf(Fixtures.app()).clearStartedServices();

        activity.offButton.performClick();
        // Off stores method 0; bubble is 1 and shortcut is 2, as the tests below show.
        assertEquals(0, Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", -1));
        assertEquals("OFF", activity.offButton.getText().toString());
        assertEquals(1f, activity.offButton.getAlpha(), 0f);
        assertEquals(0.4f, activity.onButton.getAlpha(), 0f);
        // Choosing off stops the running bubble service.
        assertNotNull(shadowOf(Fixtures.app()).getNextStoppedService());

        MainActivity reopened = open();
        assertEquals("OFF", reopened.offButton.getText().toString());
        assertEquals("Bubble", reopened.onButton.getText().toString());
        // With off saved, reopening starts no service.
        assertNull(nextStartedService());
    }

    @Test
    public void shortcutStopsTheBubbleAndBubbleStartsIt() {
        Fixtures.grantUsageAccess();
        MainActivity activity = open();
        shadowOf(Fixtures.app()).clearStartedServices();

        activity.shortcutButton.performClick();
        assertEquals(2, Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", -1));
        assertEquals("SHORTCUT", activity.shortcutButton.getText().toString());
        assertNotNull(shadowOf(Fixtures.app()).getNextStoppedService());
        activity = open();
        assertEquals(1f, activity.shortcutButton.getAlpha(), 0f);
        // With shortcut saved, reopening shows it selected and starts nothing.
        assertNull(nextStartedService());

        activity.onButton.performClick();
        assertEquals(1, Fixtures.prefs().getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", -1));
        assertEquals(1f, activity.onButton.getAlpha(), 0f);
        assertEquals(0.4f, activity.shortcutButton.getAlpha(), 0f);
        // Choosing bubble starts the service at once, and each later open starts it again.
        assertNotNull(nextStartedService());
        open();
        assertNotNull(nextStartedService());
    }

    @Test
    public void onePanelIsOpenAtATime() {
        Fixtures.grantUsageAccess();
        MainActivity activity = open();
        View settingsCaret = activity.findViewById(R.id.settings_expand);
        // Carets turn to -90 degrees for an open panel and back to 0 when it is closed.
        View optionsCaret = activity.findViewById(R.id.options_expand);

        activity.findViewById(R.id.settings_btn).performClick();
        // Runs the posted work so the fragment change takes effect before the checks.
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.settingsFragment.isVisible());
        assertTrue(activity.optionsFragment.isHidden());
        assertEquals(-90f, settingsCaret.getRotation(), 0f);
        assertEquals(0f, optionsCaret.getRotation(), 0f);

        // A second click on the same button closes its panel.
        activity.findViewById(R.id.settings_btn).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.settingsFragment.isHidden());
        assertEquals(0f, settingsCaret.getRotation(), 0f);

        activity.findViewById(R.id.options_btn).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.optionsFragment.isVisible());
        assertEquals(-90f, optionsCaret.getRotation(), 0f);
        // Opening settings while options is open closes options.
        activity.findViewById(R.id.settings_btn).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(activity.optionsFragment.isHidden());
        assertEquals(0f, optionsCaret.getRotation(), 0f);
    }

    /**
     * Runs on a 1200 x 800 dp screen, wider than the bound.
     */
    @Test
    @Config(qualifiers = "w1200dp-h800dp")
    public void contentIsNoWiderThanItsBound() {
        Fixtures.grantUsageAccess();
        MainActivity activity = open();
        // The quote's parent is the width-bounded container.
        View bounded = (View) activity.findViewById(R.id.quote).getParent();

        int bound = activity.getResources().getDimensionPixelSize(R.dimen.main_bounded_width);
        assertTrue(activity.getWindow().getDecorView().getWidth() > bound);
        // The container is capped at main_bounded_width even though the window is wider.
        assertEquals(bound, bounded.getWidth());
    }
}
