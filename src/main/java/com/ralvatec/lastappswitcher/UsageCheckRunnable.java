/*
 * Runs after a usage-based switch. It refetches the filtered usage list with the most recent app
 * kept. It shows error toast 0 when that most recent app is a home screen rather than the target.
 */
package com.ralvatec.lastappswitcher;

import android.app.usage.UsageStats;

import java.util.List;

class UsageCheckRunnable implements Runnable {
    final UsageStats targetStats;
    final RecentAppSwitcher switcher;

    UsageCheckRunnable(RecentAppSwitcher appSwitcher, UsageStats taskStats) {
        switcher = appSwitcher;
        targetStats = taskStats;

    }
    public void run() {

        List<UsageStats> newList = switcher.getFilteredUsageList(false);

        UsageStats firstStat = newList.get(0);

        if (!targetStats.getPackageName().equals(firstStat.getPackageName())) {
            if(switcher.isHomePackage(firstStat.getPackageName())) switcher.showErrorToast(0);
        }
    }

}
