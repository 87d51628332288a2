package com.ralvatec.lastappswitcher;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Switches to a recently used app by 1-based position. It uses the recent-task list up to KitKat
 * and usage statistics on later versions, and shows error toasts when no app qualifies.
 */
public class RecentAppSwitcher {
    public Context context;
    //constructor
    public RecentAppSwitcher(Context cxt){
        context = cxt;
    }

    /**
     * Probes usage access by querying one day of daily stats. It returns false whenever that query
     * comes back empty, which is what happens without usage access.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static boolean hasUsagePermission(Context context){
        Log.d("LOGS_TAG", "getPermission()");
        // Init vars
        final UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        // Set up our query for the last day
        final Calendar calendar = Calendar.getInstance();
        final long usageEndTime = calendar.getTimeInMillis();
        calendar.add(Calendar.DATE, -1);
        final List<UsageStats> usageStatsList = usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, calendar.getTimeInMillis(), usageEndTime);

        // An empty result means there's no permission.
        return !usageStatsList.isEmpty();
    }

    // true if the package provides a home screen activity
    boolean isHomePackage(String pkgname) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        // MATCH_DEFAULT_ONLY limits results to activities that accept the DEFAULT category.
        // pkgname must be non-null, since equals is called on it.
        List<ResolveInfo> reslist = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for(ResolveInfo o: reslist){
            if(pkgname.equals(o.activityInfo.packageName)) return true;
        }

        return false;
    }

    public static void startUsagePermissionActivity(Context context){
        // start the usage permission activity
        Intent permission_intent = new Intent(context, getUsagePermissionActivity.class);
        context.startActivity(permission_intent);

    }

    /**
     * Matches by substring, so any package whose name contains this app's package name also counts
     * as own.
     */
    private boolean isOwnPackage(String pkgname){
        return pkgname.contains(context.getPackageName()) || pkgname.contains("com.example.appspot.home2shortcut");
    }

    /**
     * targetPosition is 1-based: 2 picks the second entry of the filtered list. Returns 1 on
     * success and -1 when there is nothing to switch to. Above KitKat the usage-stats path decides
     * the result.
     */
    public int switchToApp2(int targetPosition, boolean isToast2on){
        int errorCode = -1;
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            errorCode = switchToAppLollipop2(targetPosition, isToast2on);

        } else {
            Log.d("LOGS_TAG", "switchToApp(" + targetPosition + ")");

            ActivityManager vActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<RecentTaskInfo> vRecentTaskInfos = getFilteredTaskList2(isToast2on);

            // A null list means fewer than two recent tasks. The toast is shown here, and the
            // method then returns -1 at the end.
            if(vRecentTaskInfos==null) showErrorToast(errorCode); //returns an error if there is no app to show

            else if (vRecentTaskInfos.size() > targetPosition -1) {
                RecentTaskInfo targetTaskInfo = vRecentTaskInfos.get(targetPosition - 1); //choose the task we want to launch

                Bundle options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_up_out).toBundle(); //for custom animation

                try {
                    // The overload that takes options exists only from Jelly Bean, so earlier
                    // versions switch without the custom animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        vActivityManager.moveTaskToFront(targetTaskInfo.id, 0, options); //move to front
                    } else {
                        vActivityManager.moveTaskToFront(targetTaskInfo.id, 0);
                    }

                } catch (Exception e) {
                    // A failed move is only logged; the delayed check below retries through the
                    // launch intent.
                    e.printStackTrace();
                }

                // after a short delay, check whether the target task actually came to the front
                android.os.Handler mHandler = new android.os.Handler();
                // The 100 ms delay gives the system time to bring the task forward before the
                // check runs.
                mHandler.postDelayed(new SwitchCheckRunnable(this, targetTaskInfo, vActivityManager), 100);
                // A return of 1 means the move was requested, not that it took effect.
                return 1; //success
            }
            else { //there is no app to be launched
                showErrorToast(errorCode);
                return errorCode;
            }
        }
        return errorCode;
    }

    /**
     * Returns up to 10 recent tasks, dropping this app's own tasks, home screens and tasks without
     * a launch intent. Returns null when fewer than two recent tasks exist.
     */
    public List<RecentTaskInfo> getFilteredTaskList2(boolean isToast2on){


        Log.d("LOGS_TAG", "getFilteredTaskList(" + context + ")");

        ActivityManager vActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // This size check guarantees that arr_taskInfo[1] exists in the loop below.
        if (vActivityManager.getRecentTasks(10, 0).size() < 2) return null; //in case of fewer than two tasks
        else {
            List<RecentTaskInfo> taskList = vActivityManager.getRecentTasks(10, 0);

            //make condition checks
            RecentTaskInfo[] arr_taskInfo = taskList.toArray(new RecentTaskInfo[taskList.size()]);

            // The loop iterates an array snapshot, so removing from taskList inside it cannot
            // cause a ConcurrentModificationException.
            for (RecentTaskInfo element : arr_taskInfo) {

                if(isOwnPackage(element.baseIntent.getComponent().getPackageName())){
                    // remove the apps with own package name from taskList
                    taskList.remove(element);
                }

                // Own-package entries are removed above even when they are the protected first or
                // second entry. Calling remove() on an element already removed does nothing.
                if (
                        (!element.equals(arr_taskInfo[0]) || isToast2on) //the first task is kept when isToast2on is off
                                && (!element.equals(arr_taskInfo[1]) || !isToast2on) //the second task is kept when isToast2on is on
                                && (
                                isHomePackage(    //home screen apps
                                        element.baseIntent.getComponent().getPackageName())
                                        ||
                                        (context.getPackageManager()
                                                .getLaunchIntentForPackage(element.baseIntent.getComponent()
                                                        .getPackageName()) == null) //contains no launch intent
                        )) {
                    //items will be removed
                    taskList.remove(element);
                }

            }

            for (RecentTaskInfo taskinfo : taskList) {
                Log.d("LOGS_TAG", "Package Name: " + taskinfo.baseIntent.getComponent().getPackageName());
            }
            Log.d("LOGS_TAG", "returning taskList of size : " + taskList.size());
            return taskList;
        }
    }


    /**
     * Shows a custom toast unless the error message preference is false; the preference defaults
     * to true. Code -1 means no background app, and 0 means the switch ended on a home screen.
     */
    public void showErrorToast(int errorCode){
        Log.d("LOGS_TAG", "makeToast(" + errorCode + ")");

        SharedPreferences mSharedPreferences = context.getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", Context.MODE_PRIVATE);
        Log.d("temp", "mSharedPreferences: "+ mSharedPreferences + "context" + context);

        boolean error_msg_show = mSharedPreferences.getBoolean("com.inpen.lastAppSwitcher.PREF_ERROR_MSG", true);

        if(error_msg_show) {
            // Converts 15 dp to pixels. For example, density 2.0 gives 30 px vertical and 60 px
            // horizontal padding.
            int padding = (int) (15f * context.getResources().getDisplayMetrics().density);
            TextView textView = new TextView(context);
            Toast noBgAppToast = new Toast(context);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setPadding(padding * 2, padding, padding * 2, padding);

            if (errorCode == -1) { //case on no background app error
                textView.setText(context.getString(R.string.no_bg_app_error));
                textView.setBackgroundResource(R.drawable.naibm_toast_background);

            } else if (errorCode == 0) { //case on home key delay/bug error
                textView.setText(context.getString(R.string.home_key_delay_error));
                textView.setBackgroundResource(R.drawable.dihm_toast_background);
                textView.setTextColor(Color.BLACK);

            }

            noBgAppToast.setView(textView);
            noBgAppToast.setDuration(Toast.LENGTH_SHORT);
            noBgAppToast.show();
        }

    }

    /**
     * Launches the app at 1-based targetPosition in the filtered usage list through its launch
     * intent. Returns 1 after starting it, or -1 when the list is null or too short, or the target
     * has no launch intent.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public int switchToAppLollipop2(int targetPosition, boolean isToast2on) {
        Log.d("LOGS_TAG", "switchToAppLollipop(" + targetPosition + ")");

        List<UsageStats> usageList = getFilteredUsageList(isToast2on);

        if (usageList == null) {
            // usage list is empty
            // show error
            showErrorToast(-1);
            return -1;
        } else {

            for (int i = 0; i < usageList.size(); i++) {
                Log.i("LOGS_TAG", "usageList at" + i + " : " + usageList.get(i).getPackageName());
            }


            UsageStats targetTaskStats;

            // With isToast2on set, the app starts without the custom animation; otherwise the fade
            // options are passed.
            if (isToast2on && (usageList.size() > targetPosition - 1)) {

                targetTaskStats = usageList.get(targetPosition - 1); //choose the task we want to launch

                //launch the task without the custom animation
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(targetTaskStats.getPackageName());
                if (launchIntent == null) { //the kept second app may have no launch intent
                    showErrorToast(-1);
                    return -1;
                }
                // NEW_TASK is required when starting an activity from a non-activity context such
                // as a service.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);

            } else if (!isToast2on && (usageList.size() > targetPosition - 1)) {


                targetTaskStats = usageList.get(targetPosition - 1); //choose the task we want to launch

                Bundle options = ActivityOptionsCompat.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_up_out).toBundle();
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(targetTaskStats.getPackageName());
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent, options);
            } else {
                showErrorToast(-1); //returns an error if there is 0 or no app to launch
                return -1;
            }

            Log.d("LOGS_TAG", "finalTaskSwitched: " + targetTaskStats.getPackageName());


            // after a short delay, check whether the switch ended up on the home screen
            android.os.Handler mHandler = new android.os.Handler();
            // After 100 ms this checks whether a home screen ended up in front instead of the
            // target.
            mHandler.postDelayed(new UsageCheckRunnable(this, targetTaskStats), 100);

            return 1; //success

        }

    }

        /**
         * Queries the last hour of usage stats and falls back to the last day when that is empty;
         * returns null if both are empty. The result is sorted most recent first and filtered like
         * getFilteredTaskList2.
         */
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public List<UsageStats> getFilteredUsageList(boolean isToast2on){

        Log.d("LOGS_TAG", "getFilteredTaskListLollipop(" + context + ")");
        UsageStatsManager mUsageStatsManager;
        mUsageStatsManager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);


            Calendar calendar = Calendar.getInstance();
            final long usageEndTime = calendar.getTimeInMillis();
            calendar.add(Calendar.HOUR, -1);
            Log.d("LOGS_TAG", "getting usage list for an hour");

            List<UsageStats> usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, calendar.getTimeInMillis(), usageEndTime);

            if(usageStatsList == null || usageStatsList.size() == 0){
                Log.d("temp", "usageStatsList is empty: " + usageStatsList);
                Log.d("temp", "getting usage list for a day ");
                calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, -1);
                usageStatsList = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, calendar.getTimeInMillis(), usageEndTime);
                if(usageStatsList == null || usageStatsList.size() == 0){
                    Log.d("temp", "usageStatsList is still empty: " + usageStatsList + "returning");
                    return null;
                }
            }
            // Sorting happens before the snapshot, so arr_usageStats[0] and [1] are the two most
            // recently used apps; a single-entry list has no [1] to keep.
            Collections.sort(usageStatsList, new UsageStatsComparator(this));
            UsageStats[] arr_usageStats = new UsageStats[usageStatsList.size()];
            arr_usageStats = usageStatsList.toArray(arr_usageStats);


            for (UsageStats usageStat: arr_usageStats) {

                if(isOwnPackage(usageStat.getPackageName())){
                    // remove the apps with own package name from taskList
                    usageStatsList.remove(usageStat);
                    // continue skips the second check for an entry that has already been removed.
                    continue;
                }

                // A lastTimeUsed earlier than calendar means the app was last used before the
                // window that was queried.
                if (
                        (!usageStat.equals(arr_usageStats[0]) || isToast2on) //the first app is kept when isToast2on is off
                                && (arr_usageStats.length < 2 || !usageStat.equals(arr_usageStats[1]) || !isToast2on) //the second app is kept when isToast2on is on

                                && ((context.getPackageManager().getLaunchIntentForPackage(usageStat.getPackageName()) == null)
                                || isHomePackage(usageStat.getPackageName())
                                || ((usageStat.getLastTimeUsed() - calendar.getTimeInMillis()) < 0))

                        ) {
                    usageStatsList.remove(usageStat);
                }
            }

            return usageStatsList;

    }

}
