/*
 * Runs the floating bubble as a window-manager overlay, built in onCreate from the shared prefs
 * file: its size, colour, transparency, start place and window flags, plus a drop target that is
 * not attached at start. Touches go to FloaterTouchListener, which is given the screen size of the
 * orientation at start-up and the target's params. The place for each orientation lives in static
 * fields that onInteractionEnd updates and ConfigChangeReceiver reads. onDestroy unregisters the
 * receiver and removes the attached windows, and a notification can make the service foreground.
 */
package com.ralvatec.lastappswitcher;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Shows the floating bubble as the settings describe it. A tap switches to the last app, and a
 * drag shows lasHomeButton, the drop target that opens MainActivity (see FloaterTouchListener).
 * The window manager, the bubble and its params are static so the listener and the receiver can
 * reach them.
 */
public class FloaterService extends Service {
    static WindowManager windowManager;
    static View floaterView;
    static WindowManager.LayoutParams floaterParams;
    static DisplayMetrics displayMetrics;
    /**
     * Bubble corner for each orientation, in px; set to the right-edge default in onCreate and
     * replaced by onInteractionEnd on each release.
     */
    static int landscapeX, landscapeY, portraitX, portraitY;

    boolean isHapticOn, isMovable, isLasButtonDisabled, isLasHomeButtonShown, isTapLocked, snapToEdge;
    ImageView lasHomeButton;
    SharedPreferences prefs;
    ConfigChangeReceiver configChangeReceiver;

    // Bubble colours by PREF_FLOATER_COLOR: 0 red, 1 blue, 2 green, 3 yellow.
    private static final int[] COLORS = {R.color.bubble_red, R.color.bubble_blue,
            R.color.bubble_green, R.color.bubble_yellow};

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", MODE_PRIVATE);
        // Read once here, so changing it takes a service restart.
        isMovable = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", true);
        // Needs prefs set just above; it fills the per-press flags before any touch arrives.
        onInteractionStart();

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        displayMetrics = getResources().getDisplayMetrics();
        boolean landscape = displayMetrics.widthPixels > displayMetrics.heightPixels;
        // Saved sizes for each orientation; any size not saved falls back to the current screen,
        // whichever way round it is.
        int portWidth = prefs.getInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", displayMetrics.widthPixels);
        int portHeight = prefs.getInt("com.inpen.lastAppSwitcher.PREF_PORT_HEIGHT", displayMetrics.heightPixels);
        int landWidth = prefs.getInt("com.inpen.lastAppSwitcher.PREF_LAND_WIDTH", displayMetrics.widthPixels);
        int landHeight = prefs.getInt("com.inpen.lastAppSwitcher.PREF_LAND_HEIGHT", displayMetrics.heightPixels);
        int screenWidth = landscape ? landWidth : portWidth;
        int screenHeight = landscape ? landHeight : portHeight;
        // dp to px, truncated: 55 at density 2.0 gives 110 px, and at 1.0 gives 55.
        int viewSize = (int) (prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 55) * displayMetrics.density);

        // Start on the right edge, half way down, in either orientation.
        portraitX = portWidth - viewSize;
        // Coordinates are the top-left corner: a 320 x 470 screen with a 55 px bubble gives (265,
        // 235).
        portraitY = portHeight / 2;
        landscapeX = landWidth - viewSize;
        landscapeY = landHeight / 2;

        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        if (prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY", false)) {
            flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        floaterParams = new WindowManager.LayoutParams(viewSize, viewSize, type, flags, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain offsets from the screen corner, as all the place
        // arithmetic assumes.
        floaterParams.gravity = Gravity.TOP | Gravity.LEFT;
        floaterParams.x = landscape ? landscapeX : portraitX;
        floaterParams.y = landscape ? landscapeY : portraitY;
        // Percent to fraction: 75 gives 0.75.
        floaterParams.alpha = prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 75) / 100f;

        floaterView = new View(this);
        // The stored colour is an index into COLORS; any value outside 0 to 3 throws
        // ArrayIndexOutOfBoundsException.
        floaterView.setBackgroundColor(getResources().getColor(
                COLORS[prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 0)]));

        // The drop target, centred at the top a tenth of the screen down, as the listener expects.
        int radius = (int) getResources().getDimension(R.dimen.las_button_radius);
        // FLAG_NOT_TOUCHABLE lets touches pass through the target, so the drop is judged from the
        // bubble's own touches.
        WindowManager.LayoutParams viewParams = new WindowManager.LayoutParams(2 * radius, 2 * radius, type,
                flags | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        viewParams.gravity = Gravity.TOP | Gravity.LEFT;
        // With a 320 x 470 screen and a 40 px radius this gives (120, 47), with the centre at
        // (160, 87).
        viewParams.x = screenWidth / 2 - radius;
        viewParams.y = screenHeight / 10;
        // Built here but attached only during a drag; onDestroy checks isLasHomeButtonShown before
        // removing it.
        lasHomeButton = new ImageView(this);
        lasHomeButton.setImageResource(R.drawable.ic_launcher);
        lasHomeButton.setScaleType(ImageView.ScaleType.FIT_XY);

        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The listener keeps the screen size taken now, so a later rotation does not change what
        // it was given.
        floaterView.setOnTouchListener(new FloaterTouchListener(this, vibrator, this, screenWidth, viewSize, screenHeight, viewParams));
        windowManager.addView(floaterView, floaterParams);

        configChangeReceiver = new ConfigChangeReceiver(this);
        // Unregistered first thing in onDestroy; each registration needs that matching call.
        registerReceiver(configChangeReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

        if (prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", true)) {
            PendingIntent openMain = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.notification_text))
                    .setContentIntent(openMain)
                    .getNotification();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(configChangeReceiver);
        // removeView throws for a view that is not attached, hence the flag check.
        if (isLasHomeButtonShown) {
            windowManager.removeView(lasHomeButton);
            isLasHomeButtonShown = false;
        }
        windowManager.removeView(floaterView);
        super.onDestroy();
    }

    /**
     * Called on each press. Haptic, snap to edge and exclude home are reloaded here, as their
     * listeners do not restart the service.
     */
    void onInteractionStart() {
        isHapticOn = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", false);
        snapToEdge = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", true);
        // Stored as exclude home; it defaults to true, and with that default the plain drags in
        // FloaterServiceTest never show the target.
        isLasButtonDisabled = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", true);
    }

    /**
     * Called on each release. Keeps the bubble's place for the current orientation, which
     * ConfigChangeReceiver puts back after a rotation.
     */
    void onInteractionEnd() {
        // Metrics are read again because the orientation may differ from the one in onCreate.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // A square screen counts as portrait, as in onCreate.
        if (metrics.widthPixels > metrics.heightPixels) {
            landscapeX = floaterParams.x;
            landscapeY = floaterParams.y;
        } else {
            portraitX = floaterParams.x;
            portraitY = floaterParams.y;
        }
    }
}
