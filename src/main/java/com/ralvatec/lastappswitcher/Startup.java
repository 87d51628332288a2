package com.ralvatec.lastappswitcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Boot receiver. STARTUP defaults to true, so the service starts unless the user turned it off. A
 * missing switching method counts as 1, the bubble.
 */
public class Startup extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences prefs = context.getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", Context.MODE_PRIVATE);
        // Start the floating bubble on boot when enabled and the bubble method is selected.
        if (prefs.getBoolean("com.inpen.lastAppSwitcher.STARTUP", true)
                && prefs.getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 1) == 1) {
            context.startService(new Intent(context, FloaterService.class));
        }
    }
}
