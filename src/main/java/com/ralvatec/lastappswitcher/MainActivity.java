/*
 * Main screen of the app. On devices newer than KitKat, onCreate first requires usage access;
 * otherwise it records the screen size once for both orientations, inflates the layout and
 * attaches the click listeners. Every onResume redraws the three-way switching-method selector
 * from preferences, advances a rotating quote, adds fresh settings and options fragments with
 * settings hidden, and starts FloaterService for the bubble method. onPause removes those
 * fragments again, and onStop finishes the activity, so it is rebuilt each time it is shown. The
 * three toggle methods pass a view on to the settings fragment.
 */
package com.ralvatec.lastappswitcher;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.Locale;

public class MainActivity extends Activity {

    /**
     * Assigned only when onCreate passes the usage-access check; in the other branch the activity
     * finishes without setting it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Switching-method selector: bubble is stored as 1, shortcut as 2, and any other value means
     * off.
     */
    TextView onButton, offButton, shortcutButton;
    /**
     * New instances are created on every resume and removed on every pause.
     */
    Fragment settingsFragment, optionsFragment;

    /**
     * Loads four typefaces from assets and applies them to the quote, status text, the three
     * method buttons, the dny_text_container view and both panel labels. Because setUpInterface
     * runs on every resume, the fonts are loaded again each time.
     */
    private void setFonts() {
        Log.d("PROGRESS", "setFonts");
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
        TextView qt = (TextView) findViewById(R.id.quote);
        qt.setTypeface(tf);

        Typeface condLight = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLight.ttf");
        TextView status_text = (TextView) findViewById(R.id.status_text);
        status_text.setTypeface(condLight);

        tf = Typeface.createFromAsset(getAssets(), "fonts/SF_Archery_Black.ttf");
        onButton.setTypeface(tf);
        offButton.setTypeface(tf);
        shortcutButton.setTypeface(tf);

        tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-CondLightItalic.ttf");
        TextView dnyText = (TextView) findViewById(R.id.dny_text_container);
        dnyText.setTypeface(tf);

        TextView settingsLabel = (TextView) findViewById(R.id.settings_label);
        TextView optionsLabel = (TextView) findViewById(R.id.options_label);

        settingsLabel.setTypeface(condLight);
        optionsLabel.setTypeface(condLight);

        Log.d("PROGRESS", "done setting fonts");
    }

    /**
     * Marks the stored switching method by uppercasing its label at full opacity and dimming the
     * other two to 0.4. A missing key reads as 1 (bubble), and any value other than 1 or 2 falls
     * to the off branch.
     */
    private void setUpInterface() {
        Log.d("PROGRESS", "setUpInterface");
        if (prefs.getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 1) == 1) {
            onButton.setText(this.getResources().getString(R.string.bubble_method_label).toUpperCase(Locale.getDefault()));
            shortcutButton.setText(this.getResources().getString(R.string.shortcut_method_label));
            offButton.setText(this.getResources().getString(R.string.off_label));
            //We are already using bubble switching method
            onButton.setAlpha(1f);
            shortcutButton.setAlpha(0.4f);
            offButton.setAlpha(0.4f);
        } else if (prefs.getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 1) == 2) {
            shortcutButton.setText(this.getResources().getString(R.string.shortcut_method_label).toUpperCase(Locale.getDefault()));
            onButton.setText(this.getResources().getString(R.string.bubble_method_label));
            offButton.setText(this.getResources().getString(R.string.off_label));
            //We are already using shortcut switching method
            shortcutButton.setAlpha(1f);
            onButton.setAlpha(0.4f);
            offButton.setAlpha(0.4f);
        } else {
            offButton.setText(this.getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            shortcutButton.setText(this.getResources().getString(R.string.shortcut_method_label));
            onButton.setText(this.getResources().getString(R.string.bubble_method_label));

            //App Switching features are Turned off.
            offButton.setAlpha(1f);
            shortcutButton.setAlpha(0.4f);
            onButton.setAlpha(0.4f);
        }
        //Init the quotes.
        TextView quoteView = (TextView) findViewById(R.id.quote);
        String[] quotes = getResources().getStringArray(R.array.quotes);
        // The quote advances one step per call and wraps. With 5 quotes and a stored currentQuote
        // of 4, quoteNumber becomes 5 and resets to 0. A first run reads 0, so index 1 is shown
        // first and index 0 only after a wrap.
        int quoteNumber = 1 + prefs.getInt("currentQuote", 0);
        if (quoteNumber >= quotes.length) {
            quoteNumber = 0;
        }
        quoteView.setText(quotes[quoteNumber]);
        prefsEditor.putInt("currentQuote", quoteNumber);
        prefsEditor.apply();
        // Needs the button fields that onCreate assigns, since setFonts sets their typefaces.
        setFonts();

        Log.d("PROGRESS", "done setting up interfaces");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d("PROGRESS", "onCreate");
        super.onCreate(savedInstanceState);

        // Without usage access, the permission screen opens and this activity finishes, skipping
        // all setup below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT
                && !RecentAppSwitcher.hasUsagePermission(this)) {
            RecentAppSwitcher.startUsagePermissionActivity(this);
            finish();
        } else {
            prefs = getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", MODE_PRIVATE);
            prefsEditor = prefs.edit();

            // An absent key reads as 0, so the measurement runs until both stored widths are
            // non-zero.
            if (prefs.getInt("com.inpen.lastAppSwitcher.PREF_LAND_WIDTH", 0) == 0
                    || prefs.getInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", 0) == 0) {
                // Screen size not stored yet: measure and save it for both orientations.

                int screenW, screenH;
                Display display = getWindowManager().getDefaultDisplay();

                // getRealMetrics reports the full display size, without subtracting system
                // decoration such as a navigation bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    DisplayMetrics realMetrics = new DisplayMetrics();
                    display.getRealMetrics(realMetrics);
                    screenW = realMetrics.widthPixels;
                    screenH = realMetrics.heightPixels;
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    // API 14-16: use the hidden raw size methods through reflection.
                    try {
                        Method getraw = Display.class.getMethod("getRawHeight");
                        Method getrawW = Display.class.getMethod("getRawWidth");
                        screenW = (Integer) getrawW.invoke(display);
                        screenH = (Integer) getraw.invoke(display);
                    } catch (Exception e) {
                        screenW = display.getWidth();
                        screenH = display.getHeight();
                        Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
                    }
                } else {
                    // Older devices: fall back to the reported display size.
                    screenW = display.getWidth();
                    screenH = display.getHeight();
                }

                // The longer side becomes landscape width and portrait height, whatever the
                // current orientation. A 1080x1920 reading stores landscape 1920x1080 and portrait
                // 1080x1920. Equal sides take the else branch.
                if (screenW > screenH) {
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_LAND_HEIGHT", screenH);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_LAND_WIDTH", screenW);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_PORT_HEIGHT", screenW);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", screenH);
                } else {
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_LAND_HEIGHT", screenW);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_LAND_WIDTH", screenH);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_PORT_HEIGHT", screenH);
                    prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_PORT_WIDTH", screenW);
                }

                prefsEditor.apply();
            }

            // The layout must be inflated before the findViewById lookups below, or they would
            // return null.
            setContentView(R.layout.main);

            OptionsDialogHost optionsDialogHost = new OptionsDialogHost(this);
            if (optionsDialogHost.shouldShow()) {
                optionsDialogHost.createDialog().show();
            }

            // These fields must be set before setUpInterface and setFonts use them in onResume.
            onButton = (TextView) findViewById(R.id.status_btn_on);
            offButton = (TextView) findViewById(R.id.status_btn_off);
            shortcutButton = (TextView) findViewById(R.id.status_btn_shortcut);
            View optionsToggle = findViewById(R.id.options_btn);
            View settingsToggle = findViewById(R.id.settings_btn);

            Log.d("PROGRESS", "Setting listners");
            onButton.setOnClickListener(new BubbleMethodClick(this));
            shortcutButton.setOnClickListener(new ShortcutMethodClick(this));
            offButton.setOnClickListener(new OffClickListener(this));
            optionsToggle.setOnClickListener(new OptionsToggleListener(this));
            settingsToggle.setOnClickListener(new SettingsToggleListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the fragments added in onResume keeps each resume from adding a second copy
        // into the same containers.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.remove(optionsFragment);
        transaction.remove(settingsFragment);
        transaction.commit();

        //Rotate Caret back to normal
        findViewById(R.id.settings_expand).setRotation(0);
        findViewById(R.id.options_expand).setRotation(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing from preferences on each resume shows changes made while the screen was away.
        setUpInterface();
        settingsFragment = new SettingsFragment();
        optionsFragment = new OptionsFragment();

        // Both fragments are attached, but settings starts hidden, so only the options panel shows
        // at first.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.options_container, optionsFragment);
        transaction.add(R.id.settings_container, settingsFragment);
        transaction.hide(settingsFragment);
        transaction.commit();

        // The bubble method (1, also for a missing key) starts FloaterService.
        if (prefs.getInt("com.inpen.lastAppSwitcher.PREF_SWITCHING_METHOD", 1) == 1) {
            Intent intent = new Intent(MainActivity.this, FloaterService.class);
            startService(intent);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing here means every return to this screen goes through onCreate again, including
        // the usage-access check.
        finish();
    }

    /**
     * Relies on settingsFragment holding the SettingsFragment created in the latest onResume.
     */
    public void toggleColor(View v) {
        Log.d("PROGRESS", "toggle color");
        ((SettingsFragment) settingsFragment).toggleColor(v);
    }

    /**
     * Delegates to the current SettingsFragment in the same way as toggleColor.
     */
    public void toggleSize(View v) {
        Log.d("PROGRESS", "toggle size");
        ((SettingsFragment) settingsFragment).toggleSize(v);
    }

    /**
     * Delegates to the current SettingsFragment, like the other two toggles.
     */
    public void toggleTrans(View currentView) {
        Log.d("PROGRESS", "toggleTrans");
        ((SettingsFragment) settingsFragment).toggleTrans(currentView);
    }
}
