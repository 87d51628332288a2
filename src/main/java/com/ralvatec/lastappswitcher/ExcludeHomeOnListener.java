/*
 * Mirrors the OFF listener for exclude-home: a tap uppercases ON at full alpha, dims OFF to 0.4,
 * and stores true through the fragment's shared editor, without restarting any service.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class ExcludeHomeOnListener implements View.OnClickListener {
    final SettingsFragment fragment;
    ExcludeHomeOnListener(SettingsFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.excludeHomeOnButton.setText(fragment.getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        fragment.excludeHomeOffButton.setText(fragment.getResources().getString(R.string.off_label));
        fragment.excludeHomeOnButton.setAlpha(1.0F);
        fragment.excludeHomeOffButton.setAlpha(0.4F);
        // Same key that loadSettings reads with default true.
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", true);
        fragment.prefsEditor.apply();
        Log.d("PROGRESS", "excludeHome after setting ON : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", true));
    }
}
