/*
 * Robolectric tests that start the bubble service through the main screen, as the app does, then
 * drive its view with synthetic touches and check window-manager state, saved places and started
 * intents. Helpers open the screen, read the attached windows and play taps and drags. Each test
 * sets prefs before or after start, depending on whether the service reads them in onCreate or on
 * each press. Expected coordinates follow from the 320 x 470 screen and the default 55 px bubble.
 */
package com.ralvatec.lastappswitcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The default screen here is 320 x 470 px at density 1: the bubble starts at (265, 235). */
@RunWith(RobolectricTestRunner.class)
public class FloaterServiceTest {

    /** Opens the main screen, which asks for the bubble, and creates the service as Android does. */
    static ServiceController<FloaterService> startBubble() {
        // Without usage access the main screen finishes and asks for access instead of starting
        // the service.
        Fixtures.grantUsageAccess();
        MainActivityTest.open();
        Intent intent = MainActivityTest.nextStartedService();
        return Robolectric.buildService(FloaterService.class, intent).create().startCommand(0, 1);
    }

    static List<android.view.View> windows() {
        return ((ShadowWindowManagerImpl) Shadow.extract(FloaterService.windowManager)).getViews();
    }

    static void touch(int action, float x, float y) {
        // Both event times are 0; the assertions depend only on how far the pointer moves between
        // events.
        FloaterService.floaterView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    static void drag(float fromX, float fromY, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        // A 20 px step comes before the jump, unlike the 1 to 2 px wiggle that the tap test still
        // treats as a tap.
        touch(MotionEvent.ACTION_MOVE, fromX + 20, fromY);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
        // Lets the 1 ms tap lock seen in the drop test expire before the next gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    @Test
    public void bubbleShowsAsSet() {
        // At density 1, size 41 is 41 px; colour 2 is green; 50 percent is alpha 0.5.
        Fixtures.prefs().edit().putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 41)
                .putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 2)
                .putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 50).commit();
        ServiceController<FloaterService> controller = startBubble();

        assertTrue(windows().contains(FloaterService.floaterView));
        assertEquals(41, FloaterService.floaterParams.width);
        assertEquals(41, FloaterService.floaterParams.height);
        assertEquals(0.5f, FloaterService.floaterParams.alpha, 0f);
        assertEquals(controller.get().getResources().getColor(R.color.bubble_green),
                ((ColorDrawable) FloaterService.floaterView.getBackground()).getColor());
        assertEquals(0, FloaterService.floaterParams.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        Intent open = shadowOf(shadowOf(controller.get()).getLastForegroundNotification().contentIntent)
                .getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        android.view.View bubble = FloaterService.floaterView;
        controller.destroy();
        assertFalse(windows().contains(bubble));
    }

    @Test
    public void notificationAndStatusBarOverlayFollowTheirSettings() {
        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", false)
                .putBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY", true).commit();
        FloaterService service = startBubble().get();

        assertNull(shadowOf(service).getLastForegroundNotification());
        assertTrue((FloaterService.floaterParams.flags & WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN) != 0);
    }

    @Test
    public void tapSwitchesToThePreviousApp() {
        Fixtures.install("com.example.current", Intent.CATEGORY_LAUNCHER);
        Fixtures.install("com.example.previous", Intent.CATEGORY_LAUNCHER);
        // The newer use is the current app, so the switch targets the one used 5 s ago.
        Fixtures.used("com.example.current", 2);
        Fixtures.used("com.example.previous", 5);
        FloaterService service = startBubble().get();
        // Set after start yet honoured, because haptic is reloaded on each press.
        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", true).commit();

        touch(MotionEvent.ACTION_DOWN, 280, 250);
        // Moves of 2 and 1 px still count as a tap, and the bubble stays at 265.
        touch(MotionEvent.ACTION_UP, 282, 251);

        Intent launched = shadowOf(service).getNextStartedActivity();
        assertEquals("com.example.previous", launched.getComponent().getPackageName());
        assertEquals(50, shadowOf(service.getSystemService(Vibrator.class)).getMilliseconds());
        assertEquals(265, FloaterService.floaterParams.x);
    }

    @Test
    public void dragShowsTheTargetAndDroppingOnItOpensTheMainScreen() {
        FloaterService service = startBubble().get();
        // Set after start, since exclude home is read on each press.
        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", false).commit();

        touch(MotionEvent.ACTION_DOWN, 290, 260);
        touch(MotionEvent.ACTION_MOVE, 270, 260);
        assertTrue(service.isLasHomeButtonShown);
        assertTrue(windows().contains(service.lasHomeButton));
        // The target's centre is (160, 47 + 40); the bubble's centre is 27 px inside its corner.
        touch(MotionEvent.ACTION_MOVE, 290 - 265 + 133, 260 - 235 + 60);
        // The pointer moved by (-132, -175), so the corner sits at (133, 60) and the centre at
        // (160, 87).
        assertEquals(133, FloaterService.floaterParams.x);
        WindowManager.LayoutParams targetParams = (WindowManager.LayoutParams) service.lasHomeButton.getLayoutParams();
        // The target drops to half alpha while the bubble is over it.
        assertEquals(0.5f, targetParams.alpha, 0f);
        touch(MotionEvent.ACTION_UP, 290 - 265 + 133, 260 - 235 + 60);

        assertEquals(MainActivity.class.getName(),
                shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        assertFalse(windows().contains(service.lasHomeButton));
        assertEquals(0, FloaterService.floaterParams.x);
        // The drop leaves the bubble on the left edge at the height where it was dropped.
        assertEquals(60, FloaterService.floaterParams.y);
        assertTrue(service.isTapLocked);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The tap lock lasts until 1 ms of the main looper has run.
        assertFalse(service.isTapLocked);
    }

    @Test
    public void releaseSnapsToTheNearestEdgeAndStaysOnScreen() {
        FloaterService service = startBubble().get();

        // A shift of (-80, 350) puts the corner at (185, 585): the centre at 212 is right of 160,
        // so x snaps to 265 and y clamps to 470 - 55.
        drag(280, 250, 200, 600);
        assertFalse(service.isLasHomeButtonShown);
        assertEquals(265, FloaterService.floaterParams.x);
        assertEquals(470 - 55, FloaterService.floaterParams.y);

        // A shift of (-180, -520) gives (85, -105): the centre at 112 snaps left to 0, and y
        // clamps to 0.
        drag(280, 420, 100, -100);
        assertEquals(0, FloaterService.floaterParams.x);
        assertEquals(0, FloaterService.floaterParams.y);

        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", false).commit();
        // Without snapping, the 100 px shift leaves x at 100.
        drag(10, 10, 110, 110);
        assertEquals(100, FloaterService.floaterParams.x);
    }

    @Test
    public void aFixedBubbleDoesNotMove() {
        // Set before start because movability is read only in onCreate; snapping is off so the
        // release cannot move it either.
        Fixtures.prefs().edit().putBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", false)
                .putBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", false).commit();
        startBubble();

        drag(280, 250, 100, 100);

        assertEquals(265, FloaterService.floaterParams.x);
        assertEquals(235, FloaterService.floaterParams.y);
    }

    @Test
    public void rotationPutsTheBubbleAtItsPlaceForThatOrientation() {
        startBubble();
        // A shift of (-250, -150) gives (15, 85), which snaps to (0, 85) and is saved as the
        // portrait place.
        drag(280, 250, 30, 100);

        // Landscape here is 470 x 320, so the unmoved landscape place is (415, 160).
        RuntimeEnvironment.setQualifiers("+land");
        Fixtures.app().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(470 - 55, FloaterService.floaterParams.x);
        assertEquals(160, FloaterService.floaterParams.y);

        RuntimeEnvironment.setQualifiers("+port");
        Fixtures.app().sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, FloaterService.floaterParams.x);
        assertEquals(85, FloaterService.floaterParams.y);
    }
}
