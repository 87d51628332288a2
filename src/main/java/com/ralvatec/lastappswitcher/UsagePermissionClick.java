/*
 * Opens the system usage-access settings screen from the permission activity. When no activity
 * handles that action, the ActivityNotFoundException leads it to open the general security
 * settings screen instead.
 */
package com.ralvatec.lastappswitcher;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

class UsagePermissionClick implements View.OnClickListener {
    final getUsagePermissionActivity activity;

    UsagePermissionClick(getUsagePermissionActivity mActivity){
        activity = mActivity;
    }

    public void onClick(View v) {
        Log.d("PROGRESS", "GetUsageExcess button pressed");
        Intent permission_intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        try {
            activity.startActivity(permission_intent);
        } catch (ActivityNotFoundException e){
            permission_intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            activity.startActivity(permission_intent);
        }
    }
}
