/*
 * Click handler that turns the error-message setting off. It uppercases and fully shows the
 * fragment's OFF button while dimming ON, stores false under the error-message key, then stops and
 * starts FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class ErrorMsgOffListener implements View.OnClickListener {
    final SettingsFragment fragment;

    ErrorMsgOffListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.errorMsgOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.errorMsgOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.errorMsgOffButton.setAlpha(1f);
        fragment.errorMsgOnButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_ERROR_MSG", false);
        // apply() writes to disk in the background but updates the in-memory preferences at once,
        // so the log read below already sees false.
        fragment.prefsEditor.apply();
        // Stopping first means a fresh service instance is created, instead of a second start
        // command reaching the running one.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS", "errorMsg after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_ERROR_MSG", true));
    }
}
