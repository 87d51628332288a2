/*
 * Click handler that turns the status-bar overlay off. It uppercases and fully shows the
 * fragment's OFF button, dims ON to 0.4, stores false under the status-bar-overlay key, and then
 * restarts FloaterService by stopping and starting it.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class StatusBarOverlayOffListener implements View.OnClickListener {
    final SettingsFragment fragment;

    StatusBarOverlayOffListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.statusBarOverlayOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.statusBarOverlayOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.statusBarOverlayOffButton.setAlpha(1f);
        fragment.statusBarOverlayOnButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY", false);
        // apply() changes the in-memory preferences before returning, so the log read below sees
        // false.
        fragment.prefsEditor.apply();
        // A stop followed by a start creates a new service instance, whereas a start alone would
        // only send another command to a running one.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS", "statusBarOverlay after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY", true));
    }
}
