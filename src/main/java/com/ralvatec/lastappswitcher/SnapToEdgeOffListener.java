/*
 * Click handler that turns snap-to-edge off. It uppercases and fully shows the OFF button, dims ON
 * to 0.4, and stores false under the snap-to-edge key. Unlike the floater-movable and status-bar
 * listeners, it does not restart FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class SnapToEdgeOffListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SnapToEdgeOffListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.snapToEdgeOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.snapToEdgeOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.snapToEdgeOffButton.setAlpha(1f);
        fragment.snapToEdgeOnButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", false);
        // apply() updates memory immediately, so the log below already reads false.
        fragment.prefsEditor.apply();
        Log.d("PROGRESS", "snapToEdge after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", true));
    }
}
