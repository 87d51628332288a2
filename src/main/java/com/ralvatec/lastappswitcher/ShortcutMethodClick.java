package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

/**
 * Selects switching method 2, the shortcut. It highlights its button, dims the off and bubble
 * buttons, stores 2 and stops FloaterService.
 */
class ShortcutMethodClick implements View.OnClickListener {
    final MainActivity activity;

    ShortcutMethodClick(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View v) {
        // show the selected label in upper case
        activity.shortcutButton.setText(activity.getResources()
                .getString(R.string.shortcut_method_label).toUpperCase(Locale.getDefault()));

        // show the other labels as they are
        activity.offButton.setText(activity.getResources()
                .getString(R.string.off_label));
        activity.onButton.setText(activity.getResources()
                .getString(R.string.bubble_method_label));

        // set on and off button alpha
        activity.shortcutButton.setAlpha(1f);
        activity.offButton.setAlpha(0.4f);
        // Exactly one of the three method buttons is at full alpha at a time.
        activity.onButton.setAlpha(0.4f);

        // set new switching method in sharedPreference
        activity.prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 2);
        // Method codes are 2 here and 1 in BubbleMethodClick. Stopping the service removes the
        // floating bubble for this method.
        activity.prefsEditor.apply();

        // stop the service
        activity.stopService(new Intent(activity,
                FloaterService.class));
        Log.d("PROGRESS", "service stopped");
    }
}
