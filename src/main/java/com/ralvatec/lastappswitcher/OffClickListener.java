/*
 * Turns the switcher off when tapped. It restyles the three method buttons so only the off button
 * looks selected and stores method 0 in shared preferences. It then stops the floating service and
 * clears the preferred activities registered for this package. The buttons and the preferences
 * editor are fields that MainActivity owns, so this listener only works once the activity has set
 * them up.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class OffClickListener implements View.OnClickListener {

    private final MainActivity activity;

    OffClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Upper-casing only the off label, plus full versus 0.4 alpha, is what marks the active
        // method among the three buttons.
        activity.offButton.setText(activity.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        activity.onButton.setText(activity.getResources().getString(R.string.bubble_method_label));
        activity.shortcutButton.setText(activity.getResources().getString(R.string.shortcut_method_label));
        activity.offButton.setAlpha(1f);
        activity.onButton.setAlpha(.4f);
        activity.shortcutButton.setAlpha(.4f);
        // 0 is the value stored for the off method; apply() writes in the background, so the steps
        // below do not wait on disk.
        activity.prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 0);
        activity.prefsEditor.apply();
        activity.stopService(new Intent(activity, FloaterService.class));
        //Clear preferred activity for this app. Reset to default.
        activity.getPackageManager().clearPackagePreferredActivities(activity.getPackageName());
        Log.d("PROGRESS", "service stopped");
    }

}
