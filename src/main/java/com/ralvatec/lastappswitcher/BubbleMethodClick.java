package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import java.util.Locale;

/**
 * Selects switching method 1, the floating bubble. It highlights its button, dims the off and
 * shortcut buttons, stores 1 and starts FloaterService.
 */
class BubbleMethodClick implements View.OnClickListener {
    final MainActivity activity;

    BubbleMethodClick(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void onClick(View v) {
        // show the selected label in upper case
        activity.onButton.setText(activity.getResources()
                .getString(R.string.bubble_method_label).toUpperCase(Locale.getDefault()));

        // show the other labels as they are
        activity.offButton.setText(activity.getResources()
                .getString(R.string.off_label));

        activity.shortcutButton.setText(activity.getResources()
                .getString(R.string.shortcut_method_label));

        // set on and off button alpha
        activity.onButton.setAlpha(1f);
        activity.offButton.setAlpha(0.4f);
        // Exactly one of the three method buttons is at full alpha at a time.
        activity.shortcutButton.setAlpha(0.4f);

        // set new switching method in sharedPreference
        activity.prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 1);
        // Method codes are 1 in this class and 2 in ShortcutMethodClick. The code is written
        // before the service starts, so the service can read it.
        activity.prefsEditor.apply();

        // start the service
        activity.startService(new Intent(activity,
                FloaterService.class));
        Log.d("PROGRESS", "service started");
    }
}
