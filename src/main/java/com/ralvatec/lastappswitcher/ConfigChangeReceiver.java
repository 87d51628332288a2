/*
 * Responds to a broadcast by first taking the home-target overlay off the window if the service
 * says it is showing. Only for configuration-change broadcasts, it then moves the floating button.
 * It reads the screen metrics from the service and copies the stored landscape or portrait
 * coordinates into the shared static layout params. It then pushes those params to the window
 * manager.
 */
package com.ralvatec.lastappswitcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;

class ConfigChangeReceiver extends BroadcastReceiver {
    final FloaterService service;

    ConfigChangeReceiver(FloaterService floaterService){
        service = floaterService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("PROGRESS", "isLasHomeButtonShown : " + service.isLasHomeButtonShown);
        // The overlay is removed whatever the action is. The flag is cleared so that later checks
        // of it do not remove the view a second time.
        if (service.isLasHomeButtonShown) {
            FloaterService.windowManager.removeView(service.lasHomeButton);
            service.isLasHomeButtonShown = false;
        }

        // handles orientation change of the screen
        if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
            Log.d("PROGRESS", "received->" + "android.intent.action.CONFIGURATION_CHANGED");
            //Get the metrics of the screen
            DisplayMetrics metrics = service.getResources().getDisplayMetrics();

            //landscape
            if (metrics.widthPixels > metrics.heightPixels) {
                FloaterService.floaterParams.x = FloaterService.landscapeX;
                FloaterService.floaterParams.y = FloaterService.landscapeY;
            }
            //Portrait
            else if (metrics.widthPixels < metrics.heightPixels) {
                FloaterService.floaterParams.x = FloaterService.portraitX;
                FloaterService.floaterParams.y = FloaterService.portraitY;
            }
            //Update the view with the params accordingly
            FloaterService.windowManager.updateViewLayout(FloaterService.floaterView, FloaterService.floaterParams);
        }
    }
}
