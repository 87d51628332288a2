package com.ralvatec.lastappswitcher;

import android.app.usage.UsageStats;

import java.util.Comparator;

/**
 * Orders UsageStats by lastTimeUsed descending, so index 0 is the most recently used app.
 */
class UsageStatsComparator implements Comparator<UsageStats> {

    final RecentAppSwitcher switcher;
    UsageStatsComparator(RecentAppSwitcher recentAppSwitcher){
        switcher = recentAppSwitcher;


    }

    // most recently used first
    public int compareLastTimeUsed(UsageStats stats1, UsageStats stats2){
        // Explicit comparisons avoid the overflow that subtracting two long timestamps and casting
        // the result to int would cause.
        if(stats1.getLastTimeUsed() < stats2.getLastTimeUsed()){
            return 1;
        }
        else if(stats1.getLastTimeUsed() > stats2.getLastTimeUsed()){
            return -1;
        }
        else return 0;
    }

    @Override
    public int compare(UsageStats stats1, UsageStats stats2) {
        return compareLastTimeUsed(stats1, stats2);

    }
}
