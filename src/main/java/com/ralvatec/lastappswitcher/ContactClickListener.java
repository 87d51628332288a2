/*
 * Opens a mail app with a prefilled subject and recipient when the contact button in the options
 * panel is tapped.
 */
package com.ralvatec.lastappswitcher;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

class ContactClickListener implements View.OnClickListener {

    private final OptionsFragment fragment;

    ContactClickListener(OptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Log.d("PROGRESS", "contactBtn pressed");
        // ACTION_VIEW on a mailto URI lets any installed mail app handle it; the query string
        // carries the subject and recipient.
        Intent contactIntent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("mailto:?subject=Suggestions or issue regarding LAS&to=contact@mail.example"));
        fragment.startActivity(contactIntent);
    }

}
