/*
 * Toggles the settings panel when its header is tapped and mirrors the options toggle. Opening
 * settings also closes options when options is visible, and closing settings leaves options
 * untouched. Each change is its own committed transaction with an open or close transition. The
 * expand arrows are set to -90 for an open panel and 0 for a closed one, so the arrows track the
 * panel states.
 */
package com.ralvatec.lastappswitcher;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

class SettingsToggleListener implements View.OnClickListener {

    private final MainActivity activity;

    SettingsToggleListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "Settings onClick");
        // Read before committing, since commit() runs later and isHidden would otherwise lag
        // behind this click.
        boolean isSettingsHidden = activity.settingsFragment.isHidden();
        FragmentManager manager = activity.getFragmentManager();
        FragmentTransaction transaction;
        if (isSettingsHidden) {
            transaction = manager.beginTransaction();
            transaction.show(activity.settingsFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.commit();
            // Only a visible options panel is hidden here, and its arrow is reset to 0 so it
            // matches the closed state.
            if (activity.optionsFragment.isVisible()) {
                transaction = manager.beginTransaction();
                transaction.hide(activity.optionsFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
                transaction.commit();
                activity.findViewById(R.id.options_expand).setRotation(0);
            }
            activity.findViewById(R.id.settings_expand).setRotation(-90);
        } else {
            transaction = manager.beginTransaction();
            transaction.hide(activity.settingsFragment);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
            transaction.commit();
            activity.findViewById(R.id.settings_expand).setRotation(0);
        }
    }
}
