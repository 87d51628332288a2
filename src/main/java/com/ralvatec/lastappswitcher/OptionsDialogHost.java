package com.ralvatec.lastappswitcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Start-up tips dialog of the main screen. Each dialog shows the next tip of R.array.tips; "Next"
 * shows a fresh dialog with the one after it, and "Don't show again" stops it for later opens.
 */
class OptionsDialogHost {
    final Activity activity;
    final SharedPreferences prefs;

    OptionsDialogHost(Activity mActivity) {
        activity = mActivity;
        prefs = activity.getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", Context.MODE_PRIVATE);
    }

    boolean shouldShow() {
        return !prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_TIPS_DISMISSED", false);
    }

    void handleDialogChoice() {
        prefs.edit().putBoolean("com.inpen.lastAppSwitcher.PREF_TIPS_DISMISSED", true).apply();
    }

    Dialog createDialog() {
        // Moves on one tip per call and wraps, as MainActivity does with the quotes.
        String[] tips = activity.getResources().getStringArray(R.array.tips);
        int tipNumber = 1 + prefs.getInt("com.inpen.lastAppSwitcher.PREF_CURRENT_TIP", -1);
        if (tipNumber >= tips.length) {
            tipNumber = 0;
        }
        prefs.edit().putInt("com.inpen.lastAppSwitcher.PREF_CURRENT_TIP", tipNumber).apply();
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.tips_title)
                .setMessage(tips[tipNumber])
                .setPositiveButton(R.string.next_label, new DialogShowClickListener(this))
                .setNeutralButton(R.string.dont_show_label, new DialogNeutralClickListener(this))
                .create();
    }
}
