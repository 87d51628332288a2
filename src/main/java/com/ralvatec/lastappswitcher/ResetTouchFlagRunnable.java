/*
 * Clears the service's tap lock when run, so that a later touch can again count as a tap.
 */
package com.ralvatec.lastappswitcher;

class ResetTouchFlagRunnable implements Runnable{
    final FloaterTouchListener touchListener;
    ResetTouchFlagRunnable(FloaterTouchListener floaterTouchListener){
        touchListener = floaterTouchListener;
    }
    public void run() {
        touchListener.service.isTapLocked = false;
    }
}
