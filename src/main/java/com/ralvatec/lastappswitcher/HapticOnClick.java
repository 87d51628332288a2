/*
 * Click handler for the haptic-on choice. It shows the on label in upper case at full opacity and
 * dims the off label to 0.4. It then stores true under the haptic-feedback preference and logs the
 * value read back, using a default of true.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class HapticOnClick implements View.OnClickListener {
    final SettingsFragment settings;

    HapticOnClick(SettingsFragment settingsFragment) {
        settings = settingsFragment;
    }

    public void onClick(View v) {
        settings.hapticOnButton.setText(settings.getResources()
                .getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        settings.hapticOffButton.setText(settings.getResources()
                .getString(R.string.off_label));

        // set on and off button alpha
        settings.hapticOnButton.setAlpha(1f);
        // Full versus 0.4 alpha marks the active choice, mirroring the off handler so that exactly
        // one button looks selected.
        settings.hapticOffButton.setAlpha(0.4f);

        // set new haptic status in SharedPreference
        settings.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", true);
        settings.prefsEditor.apply();


        //check haptic after setting
        Log.d("PROGRESS", "haptic after setting ON : " + settings.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", true));

    }
}
