/*
 * Click handler that sets the floater-movable preference to false. It marks OFF as chosen
 * (uppercase, full opacity) and ON as not (normal case, 0.4 alpha), saves the value, and restarts
 * FloaterService by stopping it and starting it again.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

class FloaterMovableOffListener implements View.OnClickListener {
    final SettingsFragment fragment;

    FloaterMovableOffListener(SettingsFragment aFragment) {
        fragment = aFragment;
    }


    @Override
    public void onClick(View v) {
        fragment.floaterMovableOffButton.setText(fragment.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
        fragment.floaterMovableOnButton.setText(fragment.getResources().getString(R.string.on_label));
        fragment.floaterMovableOffButton.setAlpha(1f);
        fragment.floaterMovableOnButton.setAlpha(0.4f);
        fragment.prefsEditor.putBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", false);
        // apply() changes the in-memory copy at once, so the log read below returns false even
        // before the file write finishes.
        fragment.prefsEditor.apply();
        // A start alone would reach an already running service; stopping first forces a fresh
        // instance.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), FloaterService.class));
        fragment.getActivity().startService(new Intent(fragment.getActivity(), FloaterService.class));
        Log.d("PROGRESS", "floaterMovable after setting OFF : " + fragment.prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", true));
    }
}
