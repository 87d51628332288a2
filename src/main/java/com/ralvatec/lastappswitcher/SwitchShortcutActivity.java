/*
 * Answers a shortcut-creation request and shows no screen. It returns RESULT_OK with an intent
 * that opens SwitchTaskActivity, the name "Switch" and the launcher icon, then finishes.
 */
package com.ralvatec.lastappswitcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SwitchShortcutActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent clickIntent = new Intent(this, SwitchTaskActivity.class);
        Intent.ShortcutIconResource ic = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
        Intent result = new Intent();
        // EXTRA_SHORTCUT_INTENT is what the shortcut fires when tapped, here SwitchTaskActivity.
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, clickIntent);
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, "Switch");
        result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, ic);
        this.setResult(RESULT_OK, result);
        finish();
    }
}
