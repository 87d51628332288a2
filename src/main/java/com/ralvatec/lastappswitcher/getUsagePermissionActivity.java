/*
 * Shows a permission screen whose custom-font button sends the user to the usage-access settings.
 * Each time the activity resumes, including on return from settings, it checks usage permission.
 * Once the permission is granted, it finishes itself and starts the main activity.
 */
package com.ralvatec.lastappswitcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

public class getUsagePermissionActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("PROGRESS", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_usage_permission);


        Button buttonsMain;

        // find the button
        buttonsMain = (Button)findViewById(R.id.get_permission_btn);

        // font custom
        Typeface titleFont = Typeface.createFromAsset(getAssets(), "fonts/SF_Archery_Black.ttf");

        //set font
        buttonsMain.setTypeface(titleFont);


        // open the usage access settings on permission button click
        buttonsMain.setOnClickListener(new UsagePermissionClick(this));


    }

    @Override
    protected void onResume() {
        super.onResume();

        // hasUsagePermission treats a non-empty usage query over the past day as granted, so this
        // also fires on the first resume if access was already given.
        if(RecentAppSwitcher.hasUsagePermission(this)) {
            finish();
            // launch the mainActivity
            Intent home_aty = new Intent(this, MainActivity.class);
            startActivity(home_aty);

        }
    }
}
