/*
 * Target of the "Switch" shortcut: it asks RecentAppSwitcher to switch apps, then finishes at
 * once.
 */
package com.ralvatec.lastappswitcher;

import android.app.Activity;
import android.os.Bundle;

public class SwitchTaskActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecentAppSwitcher appSwitcher = new RecentAppSwitcher(this);
        appSwitcher.switchToApp2(2, true);
        finish();
    }
}
