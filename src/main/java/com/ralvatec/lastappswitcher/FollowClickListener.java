/*
 * Handles the follow button in OptionsFragment by logging the press and viewing the follow_url
 * string resource as a URI.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class FollowClickListener implements View.OnClickListener {

    private final OptionsFragment fragment;

    FollowClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "followBtn pressed");
        // Opens the follow page in a browser.
        Intent followIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse(fragment.getString(R.string.follow_url)));
        // Starting from the fragment needs it to be attached to its activity.
        fragment.startActivity(followIntent);
    }

}
