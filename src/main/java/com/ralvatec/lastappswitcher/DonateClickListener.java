/*
 * Handles the donate button in OptionsFragment by logging the press and viewing the donate_url
 * string resource as a URI.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class DonateClickListener implements View.OnClickListener {

    private final OptionsFragment fragment;

    DonateClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "donateBtn pressed");
        // Opens the donate page in a browser.
        Intent donateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(R.string.donate_url)));
        // Starting from the fragment needs it to be attached to its activity.
        fragment.startActivity(donateIntent);
    }

}
