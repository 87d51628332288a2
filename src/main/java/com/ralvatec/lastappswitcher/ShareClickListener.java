/*
 * Shares a plain-text recommendation with a store link when the share button is tapped, letting
 * the user choose which app sends it.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.util.Log;
import android.view.View;

class ShareClickListener implements View.OnClickListener {

    private final OptionsFragment fragment;

    ShareClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "shareBtn pressed");
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out this great tool for multitasking!");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Check out the Android app LAS, it's great for " +
                "multitasking!\nhttps://play.google.com/store/apps/details?id="
                + "com.ralvatec.lastappswitcher");
        // createChooser shows the app picker every time instead of reusing a default share target,
        // and the fragment launches it through its host activity.
        fragment.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }

}
