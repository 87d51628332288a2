/*
 * On a tap of the notification OFF button, it marks OFF as selected, dims ON, stores false under
 * the notification key through the fragment's shared editor, then stops and starts FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class NotificationOffListener implements View.OnClickListener {
    final SettingsFragment fragment;
    NotificationOffListener(SettingsFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.notificationOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.notificationOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.notificationOffButton.setAlpha(1.0F);
        fragment.notificationOnButton.setAlpha(0.4F);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", false);
        fragment.prefsEditor.apply();
        // The stop-then-start pair runs after apply, so the service is relaunched once the new
        // value is already in the in-memory prefs; both calls need getActivity() to be non-null,
        // so the fragment must still be attached.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS", "notification after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", true));
    }
}
