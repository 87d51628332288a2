package com.ralvatec.lastappswitcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowUsageStatsManager;

/** What the host holds for the tests: usage statistics, installed apps and the prefs file. */
final class Fixtures {
    private Fixtures() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", 0);
    }

    /** A use of pkg that ended secondsAgo seconds ago; this app's own use grants usage access. */
    static void used(String pkg, int secondsAgo) {
        long time = System.currentTimeMillis() - secondsAgo * 1000L;
        shadowOf(app().getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                        .setFirstTimeStamp(time - 1000).setLastTimeStamp(time).setLastTimeUsed(time).build());
    }

    static void grantUsageAccess() {
        used(app().getPackageName(), 60);
    }

    /** Installs pkg with one activity answering MAIN and the given categories. */
    static void install(String pkg, String... categories) {
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        for (String category : categories) {
            filter.addCategory(category);
        }
        packageManager.addIntentFilterForActivity(activity, filter);
    }
}
