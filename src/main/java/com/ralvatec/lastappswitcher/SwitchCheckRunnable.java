/*
 * Runs after a task switch to check that the target task is now at the top of the recent tasks. If
 * it is not, it starts the target package's launch intent. If a home screen is then on top, it
 * shows the home-key-delay error toast (code 0).
 */
package com.ralvatec.lastappswitcher;

import android.app.ActivityManager;

class SwitchCheckRunnable implements Runnable {
    final ActivityManager.RecentTaskInfo targetTask;
    final ActivityManager activityManager;
    final RecentAppSwitcher switcher;
    SwitchCheckRunnable(RecentAppSwitcher appSwitcher, ActivityManager.RecentTaskInfo targetTaskInfo, ActivityManager manager) {
        switcher = appSwitcher;
        targetTask = targetTaskInfo;
        activityManager = manager;

    }
    public void run() {
        if (targetTask.id != activityManager.getRecentTasks(2, 0).get(0).id){ //target task is not in front
            try {
                switcher.context.startActivity(switcher.context.getPackageManager().getLaunchIntentForPackage(targetTask.baseIntent.getComponent().getPackageName()));

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (switcher.isHomePackage(activityManager.getRecentTasks(2, 0).get(0).baseIntent.getComponent().getPackageName())) switcher.showErrorToast(0);


        }
    }
}
