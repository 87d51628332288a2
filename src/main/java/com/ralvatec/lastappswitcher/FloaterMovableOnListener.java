/*
 * Click handler that sets the floater-movable preference to true. It marks ON as chosen
 * (uppercase, full opacity) and OFF as not (normal case, 0.4 alpha), saves the value, and restarts
 * FloaterService by stopping it and starting it again.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class FloaterMovableOnListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FloaterMovableOnListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.floaterMovableOnButton.setText(fragment.getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
        fragment.floaterMovableOffButton.setText(fragment.getResources().getString(R.string.off_label));
        fragment.floaterMovableOnButton.setAlpha(1f);
        fragment.floaterMovableOffButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", true);
        // The in-memory preferences change when apply() returns, which is why the log read below
        // sees true.
        fragment.prefsEditor.apply();
        // Stopping first makes the following start create a new service instance.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS", "floaterMovable after setting ON : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", true));
    }
}
