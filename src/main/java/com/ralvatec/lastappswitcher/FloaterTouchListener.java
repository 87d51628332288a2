/*
 * Handles the floating button's gestures. A press records where the touch started. A drag moves
 * the overlay and shows, highlights or restores the home-target overlay. A release either switches
 * to the previous app on a short tap, or, after a drag, opens the main activity if the button was
 * dropped on the target. The service flags isMovable, isHapticOn, isLasButtonDisabled, isTapLocked
 * and snapToEdge steer each branch. The service's onInteractionStart and onInteractionEnd are
 * called on press and on release.
 */
package com.ralvatec.lastappswitcher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

class FloaterTouchListener implements View.OnTouchListener {

    /**
     * Assigned only when the button is dropped on the target during ACTION_UP.
     */
    Intent launchIntent;
    Handler handler;
    /**
     * Points at the service's static params from construction on, so the moves made here are the
     * same object the service and the configuration receiver update.
     */
    private WindowManager.LayoutParams floaterParams;
    private float startRawX, startRawY;
    private int startX, startY;
    final FloaterService service;
    final Vibrator vibrator;
    final Context context;
    final int screenWidth;
    final int viewSize;
    final int screenHeight;
    /**
     * Layout params of the home-target overlay; its alpha switches between 0.5 and 1.0 to show
     * whether the floater is over the target.
     */
    final WindowManager.LayoutParams viewParams;

    FloaterTouchListener(FloaterService service_, Vibrator vibrator_, Context context_, int screenWidth_, int viewSize_, int screenHeight_, WindowManager.LayoutParams viewParams_){
        service = service_;
        vibrator = vibrator_;
        context = context_;
        screenWidth = screenWidth_;
        viewSize = viewSize_;
        screenHeight = screenHeight_;
        viewParams = viewParams_;
        floaterParams = FloaterService.floaterParams;

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.d("LOGS_TAG", "floater onTouch DOWN");
                service.onInteractionStart();

                if(service.isHapticOn){
                    vibrator.vibrate(50);
                }

                // Drag offsets are measured from these snapshots. For example, starting at x=100
                // with raw x 300, a later raw x of 340 gives x=140.
                startX = floaterParams.x;
                startY = floaterParams.y;
                startRawX = event.getRawX();
                startRawY = event.getRawY();
                break;



            case MotionEvent.ACTION_MOVE:
// move the floater button if it is movable
                if(service.isMovable){
                    floaterParams.x = startX + (int) (event.getRawX() - startRawX);
                    floaterParams.y = startY + (int) (event.getRawY() - startRawY);
                    FloaterService.windowManager.updateViewLayout(FloaterService.floaterView, floaterParams);

                    if(!service.isLasButtonDisabled){
                        // The hit test compares the floater's centre (top-left plus half its size)
                        // with the target centre. The target centre is mid-screen horizontally and
                        // one tenth of the height plus the target radius vertically. For example,
                        // a 1080x1920 screen with a 60px radius gives (540, 252).
                        int horiOffset = viewSize/2;
                        int vertiOffset = viewSize/2;
                        int centerX =  screenWidth / 2;
                        int centerY = screenHeight / 10  + (int) service.getResources().getDimension(R.dimen.las_button_radius);

                        // when distance moved is greater than 15dp and  the las home button is not visible
                        if (Math.sqrt(Math.pow(startX - floaterParams.x, 2)
                                + Math.pow(startY - floaterParams.y, 2)) > 15.0f * FloaterService.displayMetrics.density
                                && !service.isLasHomeButtonShown) {

                            // The target appears only once the button has moved more than 15dp
                            // from its start (45px at density 3) and is not already shown, so
                            // small jitters never bring it up.
                            FloaterService.windowManager.addView(service.lasHomeButton, viewParams);
                            service.isLasHomeButtonShown = true;

                            // when the floaterButton enters the las home button visible region
                        } else if (Math.sqrt(Math.pow(centerX - (floaterParams.x + horiOffset), 2)
                                + Math.pow(centerY - (floaterParams.y + vertiOffset), 2)) < (int) service.getResources().getDimension(R.dimen.las_button_radius)
                                && (service.isLasHomeButtonShown)) {
                            // Every move event inside the radius vibrates again and reapplies
                            // alpha 0.5, so the feedback repeats while the finger stays on the
                            // target.
                            if (service.isHapticOn) {
                                vibrator.vibrate(10);
                            }

                            viewParams.alpha = 0.5f;
                            FloaterService.windowManager.updateViewLayout(service.lasHomeButton, viewParams);
                        }

                        // when the floaterButton isn't in las home button region and it was previously
                        else if (service.isLasHomeButtonShown &&
                                viewParams.alpha != 1.0f) {
                            // The alpha check limits this update to the moment the button leaves
                            // the target, rather than every move outside it.
                            viewParams.alpha = 1.0f;
                            FloaterService.windowManager.updateViewLayout(service.lasHomeButton, viewParams);

                        }
                    }
                }
                break;


            case MotionEvent.ACTION_UP:
                Log.d("LOGS_TAG", "floater onTouch UP");
                // A release within 15dp of the press counts as a tap, unless isTapLocked is still
                // set from an earlier drag release.
                if (
                        Math.sqrt(Math.pow(startRawX - event.getRawX(), 2) + Math.pow(startRawY - event.getRawY(), 2))
                                < 15 * FloaterService.displayMetrics.density && !service.isTapLocked){

                    // a tap switches to the last app
                    RecentAppSwitcher recentAppSwitcher = new RecentAppSwitcher(context);
                    // Asks for position 2 with the toast option off, which is index 1 of
                    // RecentAppSwitcher's filtered recent list.
                    recentAppSwitcher.switchToApp2(2, false);

                } else{

                    if (!service.isLasButtonDisabled) {
                        int horiOffset = viewSize/2;
                        int vertiOffset = viewSize/2;
                        int centerX =  screenWidth / 2;
                        int centerY = screenHeight / 10  + (int) service.getResources().getDimension(R.dimen.las_button_radius);

                        double distance = Math.sqrt(Math.pow(
                                centerX - (floaterParams.x + horiOffset), 2) //x value distance from button to las home center
                                + Math.pow(centerY - (floaterParams.y + vertiOffset), 2)
                        ); //y value distance from button to las home center

                        // The distance uses the final floater position, so the main activity opens
                        // only when the release happens inside the target radius.
                        // FLAG_ACTIVITY_NEW_TASK is required because the start comes from a
                        // service context.
                        if (distance < (int) service.getResources().getDimension(R.dimen.las_button_radius)){
                            launchIntent = new Intent(service.getBaseContext(), MainActivity.class);
                            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            service.startActivity(launchIntent);

                        }

                    }
                    // After every non-tap release, the tap lock is set here and cleared by a
                    // runnable posted 1ms later on this thread's looper.
                    Runnable resetTouchFlagRunnable = new ResetTouchFlagRunnable(this);
                    service.isTapLocked = true;
                    handler = new Handler();
                    handler.postDelayed(resetTouchFlagRunnable, 1);
                }

                // The target overlay is taken down however the touch ended, so it does not stay up
                // after a release.
                if (service.isLasHomeButtonShown) {
                    FloaterService.windowManager.removeView(service.lasHomeButton);
                    service.isLasHomeButtonShown = false;

                }

                // snap the button to the nearest screen edge
                if (service.snapToEdge) {
                    // Snaps by screen half: with a width of 1080, x=500 goes to 0 and x=600 goes
                    // to the current display width minus viewSize.
                    if (floaterParams.x < screenWidth / 2) {
                        floaterParams.x = 0;
                        FloaterService.windowManager.updateViewLayout(FloaterService.floaterView, floaterParams);

                    } else {
                        floaterParams.x = service.getResources().getDisplayMetrics().widthPixels - viewSize;
                        FloaterService.windowManager.updateViewLayout(FloaterService.floaterView, floaterParams);
                    }
                }

                // don't allow button to go off screen
                if (floaterParams.y < 0) {
                    floaterParams.y = 0;

                } else if (floaterParams.y > screenHeight - viewSize) {
                    floaterParams.y = screenHeight - viewSize;
                }

                service.onInteractionEnd();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // after this listener.
        return false;

    }
}
