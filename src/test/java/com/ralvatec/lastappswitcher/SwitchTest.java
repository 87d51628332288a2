/*
 * Tests switching to the previous app, the home-screen shortcut and the boot receiver on a fake
 * device built with Fixtures: installed packages with chosen intent categories plus usage records.
 * Results are read from the value switchToApp2 returns, the next started activity, the latest
 * toast through ShadowToast, and the services started after a boot broadcast. installApps gives
 * two ordinary launcher apps and one package that is also a home screen, so the tests can check
 * that home screens are passed over.
 */
package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Switching to the last app, the home-screen shortcut and the start at boot. */
@RunWith(RobolectricTestRunner.class)
public class SwitchTest {

    /**
     * The launcher package declares HOME and DEFAULT as well as LAUNCHER, which is what marks it
     * as a home screen for the switcher.
     */
    static void installApps() {
        Fixtures.grantUsageAccess();
        Fixtures.install("com.example.current", Intent.CATEGORY_LAUNCHER);
        Fixtures.install("com.example.previous", Intent.CATEGORY_LAUNCHER);
        Fixtures.install("com.example.launcher", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT, Intent.CATEGORY_LAUNCHER);
    }

    static String latestToastText() {
        // Fails with a NullPointerException if no toast has been shown, so it is only called where
        // a toast is expected.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    @Test
    public void switchLaunchesThePreviousAppPassingOverHomeScreens() {
        installApps();
        Fixtures.used("com.example.current", 2);
        Fixtures.used("com.example.launcher", 3);
        Fixtures.used("com.example.previous", 4);

        // The launcher's usage record sits between current and previous; a result of 1 with
        // previous launched shows the home screen was skipped.
        assertEquals(1, new RecentAppSwitcher(Fixtures.app()).switchToApp2(2, false));

        Intent launched = shadowOf(Fixtures.app()).getNextStartedActivity();
        assertEquals(Fixtures.app().getPackageManager().getLaunchIntentForPackage("com.example.previous").getComponent(),
                launched.getComponent());
        // Starting an activity from the application context, not an Activity, needs
        // FLAG_ACTIVITY_NEW_TASK on Android.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void ownAppAndAppsWithoutALaunchIntentAreLeftOut() {
        installApps();
        Fixtures.install("com.example.service_only");
        Fixtures.used("com.example.current", 2);
        Fixtures.used(Fixtures.app().getPackageName(), 3);
        Fixtures.used("com.example.service_only", 4);
        Fixtures.used("com.example.previous", 5);

        // Four packages have usage records; the app itself and service_only are dropped, the
        // latter because it was installed with no category and so has no launch intent.
        List<?> list = new RecentAppSwitcher(Fixtures.app()).getFilteredUsageList(false);

        assertEquals(2, list.size());
        assertEquals("com.example.previous", ((android.app.usage.UsageStats) list.get(1)).getPackageName());
    }

    @Test
    public void withNoOtherAppTheErrorToastShowsUnlessTurnedOff() {
        installApps();
        Fixtures.used("com.example.current", 2);
        RecentAppSwitcher switcher = new RecentAppSwitcher(Fixtures.app());

        // -1 is the result when nothing else is left to switch to; the error toast shows by
        // default.
        assertEquals(-1, switcher.switchToApp2(2, false));
        assertEquals(Fixtures.app().getString(R.string.no_bg_app_error), latestToastText());
        assertNull(shadowOf(Fixtures.app()).getNextStartedActivity());

        // Clearing earlier toasts lets the count below reflect only the second call.
        ShadowToast.reset();
        // commit writes synchronously, so the switcher reads the new value on its next call.
        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_ERROR_MSG", false).commit();
        assertEquals(-1, switcher.switchToApp2(2, false));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void landingOnAHomeScreenGivesTheHomeKeyToast() {
        installApps();
        Fixtures.used("com.example.current", 2);
        Fixtures.used("com.example.previous", 4);
        new RecentAppSwitcher(Fixtures.app()).switchToApp2(2, false);

        // Once the switch has run, the launcher is recorded as used. Letting 100 ms of main-looper
        // time pass runs the work the switch delayed, which reports the home screen with its
        // toast.
        Fixtures.used("com.example.launcher", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(Fixtures.app().getString(R.string.home_key_delay_error), latestToastText());
    }

    @Test
    public void shortcutIsHandedToTheLauncherAndSwitchesOnce() {
        // Creating SwitchShortcutActivity must set an OK result naming the shortcut "Switch" with
        // an intent aimed at SwitchTaskActivity, and then finish.
        ActivityController<SwitchShortcutActivity> creator = Robolectric.buildActivity(SwitchShortcutActivity.class).create();
        assertEquals(Activity.RESULT_OK, shadowOf(creator.get()).getResultCode());
        Intent result = shadowOf(creator.get()).getResultIntent();
        assertEquals("Switch", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(SwitchTaskActivity.class.getName(), shortcut.getComponent().getClassName());
        assertTrue(creator.get().isFinishing());

        // The launcher was in front when the shortcut was tapped, and the switch activity after it.
        installApps();
        Fixtures.used(Fixtures.app().getPackageName(), 0);
        Fixtures.used("com.example.launcher", 1);
        Fixtures.used("com.example.previous", 4);
        // The activity is started with the exact intent from the shortcut result, as a launcher
        // would start it.
        SwitchTaskActivity switcher = Robolectric.buildActivity(SwitchTaskActivity.class, shortcut).create().get();

        assertEquals("com.example.previous", shadowOf(switcher).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(switcher.isFinishing());
    }

    @Test
    public void shortcutWithNothingToLaunchGivesTheErrorToast() {
        // A single app in the usage list.
        Fixtures.install("com.example.current", Intent.CATEGORY_LAUNCHER);
        Fixtures.used("com.example.current", 1);
        // With one app in the usage list, creating the activity gives the error toast and starts
        // nothing.
        SwitchTaskActivity switcher = Robolectric.buildActivity(SwitchTaskActivity.class).create().get();
        assertEquals(Fixtures.app().getString(R.string.no_bg_app_error), latestToastText());
        assertNull(shadowOf(switcher).getNextStartedActivity());

        // The kept second entry is the target, and it is a home screen without a launch intent.
        ShadowToast.reset();
        // home_only has no LAUNCHER category, so it has no launch intent and nothing can be
        // started for it.
        Fixtures.install("com.example.home_only", Intent.CATEGORY_HOME, Intent.CATEGORY_DEFAULT);
        Fixtures.used("com.example.home_only", 2);
        switcher = Robolectric.buildActivity(SwitchTaskActivity.class).create().get();
        assertEquals(Fixtures.app().getString(R.string.no_bg_app_error), latestToastText());
        assertNull(shadowOf(switcher).getNextStartedActivity());
    }

    @Test
    public void bootStartsTheBubbleOnlyForTheBubbleMethodWithStartAtBootOn() {
        // Cases: bubble method 1 with start at boot on, methods 2 and 0 with it on, and method 1
        // with it off; only case 0 should start a service.
        int[] methods = {1, 2, 0, 1};
        boolean[] startAtBoot = {true, true, true, false};
        for (int i = 0; i < methods.length; i++) {
            Fixtures.prefs().edit().putInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", methods[i])
                    .putBoolean("com.inpen.lastAppSwitcher.STARTUP", startAtBoot[i]).commit();
            Fixtures.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
            shadowOf(Looper.getMainLooper()).idle();
            // Taking the next started service removes it, so each case sees only what its own
            // broadcast started.
            Intent started = MainActivityTest.nextStartedService();
            assertEquals("case " + i, i == 0, started != null);
        }
        Fixtures.prefs().edit().clear().commit();
        // With every preference cleared, the receiver is called directly and must still start
        // FloaterService, so its defaults behave as the bubble method with start at boot on.
        new Startup().onReceive(Fixtures.app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(FloaterService.class.getName(), MainActivityTest.nextStartedService().getComponent().getClassName());
    }
}
