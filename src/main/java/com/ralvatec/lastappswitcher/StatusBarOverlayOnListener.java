/*
 * On a tap of the status-bar-overlay ON button, it marks ON as selected, dims OFF, stores true
 * under the overlay key, then stops and starts FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class StatusBarOverlayOnListener implements View.OnClickListener {
    final SettingsFragment fragment;
    StatusBarOverlayOnListener(SettingsFragment f){
        fragment = f;
    }
    @Override
    public void onClick(View v) {
        fragment.statusBarOverlayOnButton.setText(fragment.getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        fragment.statusBarOverlayOffButton.setText(fragment.getResources().getString(R.string.off_label));
        fragment.statusBarOverlayOnButton.setAlpha(1.0F);
        fragment.statusBarOverlayOffButton.setAlpha(0.4F);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY",true);
        fragment.prefsEditor.apply();
        // The restart follows apply, so the relaunched service starts after the new value is in
        // the in-memory prefs; getActivity() must be non-null, so the fragment has to be attached
        // when the tap arrives.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS","statusBarOverlay after setting ON : "+ fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY",true));
    }
}
