/*
 * Click handler that sets the startup preference to true and marks ON as chosen. The Startup boot
 * receiver then starts FloaterService at boot, provided the switching method is 1.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class StartupOnListener implements View.OnClickListener {
    final SettingsFragment fragment;

    StartupOnListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startupOnButton.setText(fragment.getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        fragment.startupOffButton.setText(fragment.getResources().getString(R.string.off_label));
        fragment.startupOnButton.setAlpha(1f);
        fragment.startupOffButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.STARTUP", true);
        // Because of the in-memory update by apply(), the log shows true immediately.
        fragment.prefsEditor.apply();
        Log.d("PROGRESS", "startup after setting ON : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.STARTUP", true));
    }
}
