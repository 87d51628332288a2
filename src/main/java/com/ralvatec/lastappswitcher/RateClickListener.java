/*
 * Handles the rate button in OptionsFragment by logging the press and opening a market details
 * link for this package.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class RateClickListener implements View.OnClickListener {

    private final OptionsFragment fragment;

    RateClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "rateBtn pressed");
        // Opens the app's page in the installed store app.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + "com.ralvatec.lastappswitcher"));
        // OptionsTest checks this exact URI; the package id is written as a literal, not read from
        // the context.
        fragment.startActivity(rateIntent);
    }

}
