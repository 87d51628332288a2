/*
 * Click handler for the haptic-off choice. It shows the off label in upper case at full opacity
 * and dims the on label to 0.4. It then stores false under the haptic-feedback preference and logs
 * the value read back, using a default of true.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class HapticOffClick implements View.OnClickListener {
    final SettingsFragment settings;

    HapticOffClick(SettingsFragment settingsFragment) {
        settings = settingsFragment;
    }
    public void onClick(View v) {
        settings.hapticOffButton.setText(settings.getResources()
                .getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        settings.hapticOnButton.setText(settings.getResources().
                getString(R.string.on_label));

        // set on and off button alpha
        settings.hapticOffButton.setAlpha(1f);
        // Full versus 0.4 alpha marks which of the two buttons is the current choice; the on
        // handler mirrors these values.
        settings.hapticOnButton.setAlpha(0.4f);

        // set new haptic status in SharedPreference
        settings.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", false);
        settings.prefsEditor.apply();


        //check haptic after setting
        Log.d("PROGRESS", "haptic after setting OFF : " + settings.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", true));
    }
}
