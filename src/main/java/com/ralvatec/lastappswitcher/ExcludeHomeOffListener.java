/*
 * Handles a tap on the exclude-home OFF button of a SettingsFragment by reaching into the
 * fragment's buttons, prefs and shared editor: it shows OFF as selected, dims ON, and stores false
 * for the exclude-home key.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class ExcludeHomeOffListener implements View.OnClickListener {
    final SettingsFragment fragment;
    ExcludeHomeOffListener(SettingsFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.excludeHomeOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.excludeHomeOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.excludeHomeOffButton.setAlpha(1.0F);
        fragment.excludeHomeOnButton.setAlpha(0.4F);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", false);
        fragment.prefsEditor.apply();
        // apply updates the in-memory prefs at once, so this read-back logs false even though the
        // disk write may still be pending.
        Log.d("PROGRESS", "excludeHome after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", true));
    }
}
