/*
 * Click handler that sets the startup preference to false and marks OFF as the chosen button. The
 * boot receiver Startup reads this key with a default of true, so once it is false, booting no
 * longer starts FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.util.Log;
import android.view.View;

import java.util.Locale;

class StartupOffListener implements View.OnClickListener {
    final SettingsFragment fragment;

    StartupOffListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startupOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.startupOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.startupOffButton.setAlpha(1f);
        fragment.startupOnButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.STARTUP", false);
        // The write happens asynchronously, but the following read sees false at once.
        fragment.prefsEditor.apply();
        Log.d("PROGRESS", "startup after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.STARTUP", true));
    }
}
