/*
 * A tap on the snap-to-edge ON button shows ON uppercased at full alpha, dims OFF to 0.4, and
 * stores true through the fragment's shared editor. Unlike the overlay and notification listeners,
 * it does not restart FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class SnapToEdgeOnListener implements View.OnClickListener {
    final SettingsFragment fragment;
    SnapToEdgeOnListener(SettingsFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.snapToEdgeOnButton.setText(fragment.getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        fragment.snapToEdgeOffButton.setText(fragment.getResources().getString(R.string.off_label));
        fragment.snapToEdgeOnButton.setAlpha(1.0F);
        fragment.snapToEdgeOffButton.setAlpha(0.4F);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", true);
        fragment.prefsEditor.apply();
        // Logs the in-memory value that apply has just set.
        Log.d("PROGRESS", "snapToEdge after setting ON : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", true));
    }
}
