package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

/**
 * Click handler for the notification "on" button. It highlights that button, stores true under the
 * notification preference key and restarts FloaterService.
 */
class NotificationOnClick implements View.OnClickListener{
    final SettingsFragment settings;

    NotificationOnClick(SettingsFragment settingsFragment) {
        settings = settingsFragment;
    }
    public void onClick(View v) {
        // show the on label in upper case
        settings.notificationOnButton.setText(settings.getResources()
                .getString(R.string.on_label).toUpperCase(Locale.getDefault()));

        // show the off label as it is
        settings.notificationOffButton.setText(settings.getResources()
                .getString(R.string.off_label));
        // set on and off button alpha
        settings.notificationOnButton.setAlpha(1f);
        settings.notificationOffButton.setAlpha(0.4f);

        // set new notification status in SharedPreference
        settings.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", true);
        // The preference is written before the restart below, so moving the service calls above
        // this line would start the service with the old value.
        settings.prefsEditor.apply();

        // restart the service so that it picks up the new setting
        settings.getActivity().stopService(new Intent(settings.getActivity(), FloaterService.class));
        // stopService comes first because startService on a running service does not recreate it,
        // so the pair forces a fresh start.
        settings.getActivity().startService(new Intent(settings.getActivity(), FloaterService.class));

        //check notification after setting
        Log.d("PROGRESS", "notification after setting ON : " + settings.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", true));

    }
}
