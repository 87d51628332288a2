/*
 * Builds the settings screen: onCreateView inflates the layout, then onActivityCreated opens the
 * private preferences, takes one shared editor, binds the toggle buttons, paints each control from
 * stored values and attaches the listeners. Each on/off setting is a pair of buttons where the
 * chosen one shows its label uppercased at alpha 1.0 and the other plain at 0.4. The listener
 * classes repeat that styling and write the pref by reading this fragment's prefs, prefsEditor and
 * button fields directly. The three toggle methods handle the multi-choice rows for color, size
 * and transparency, store an int, and restart FloaterService.
 */
package com.ralvatec.lastappswitcher;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SettingsFragment extends Fragment {
    /**
     * Setting values filled in by loadSettings from prefs; each decides which button of its pair
     * is drawn as selected.
     */
    boolean statusBarOverlay;
    boolean errorMsg;
    boolean floaterMovable;
    boolean hapticFeedback, notification, snapToEdge;
    /**
     * prefs is the private store opened in onActivityCreated; prefsEditor is a single editor taken
     * once and reused by every listener and toggle method, so any apply call commits whatever
     * edits are pending on it.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Pairs of on/off buttons, assigned in bindViews; the listener classes reach these fields
     * directly to restyle the pair on a tap.
     */
    Button statusBarOverlayOnButton, statusBarOverlayOffButton;
    Button errorMsgOnButton, errorMsgOffButton;
    Button floaterMovableOnButton, floaterMovableOffButton;
    Button hapticOnButton, hapticOffButton, notificationOnButton, notificationOffButton;
    Button excludeHomeOnButton, excludeHomeOffButton, snapToEdgeOnButton, snapToEdgeOffButton;
    Button startupOnButton, startupOffButton;
    boolean excludeHome;
    boolean startup;
    /**
     * Stored ints for the multi-choice rows: transparency is one of 25, 50, 75, 100; size one of
     * 28, 41, 55; color an index 0 to 3, as written by the toggle methods.
     */
    int floaterTransparency, floaterSize, floaterColor;


    /**
     * Looks up the sixteen toggle buttons in the inflated layout. It needs getView() to be
     * non-null, which holds once onCreateView has returned, and it must run before loadSettings,
     * setFonts and setClickListeners, which dereference these fields.
     */
    private void bindViews() {
        statusBarOverlayOnButton = (Button) getView().findViewById(R.id.status_bar_overlay_btn_on);
        statusBarOverlayOffButton = (Button) getView().findViewById(R.id.status_bar_overlay_btn_off);
        errorMsgOnButton = (Button) getView().findViewById(R.id.error_msg_toggle_btn_on);
        errorMsgOffButton = (Button) getView().findViewById(R.id.error_msg_toggle_btn_off);
        floaterMovableOnButton = (Button) getView().findViewById(R.id.floater_movable_toggle_btn_on);
        floaterMovableOffButton = (Button) getView().findViewById(R.id.floater_movable_toggle_btn_off);
        hapticOnButton = (Button) getView().findViewById(R.id.haptic_btn_on);
        hapticOffButton = (Button) getView().findViewById(R.id.haptic_btn_off);
        notificationOnButton = (Button) getView().findViewById(R.id.notification_btn_on);
        notificationOffButton = (Button) getView().findViewById(R.id.notification_btn_off);
        excludeHomeOnButton = (Button) getView().findViewById(R.id.exclude_btn_on);
        excludeHomeOffButton = (Button) getView().findViewById(R.id.exclude_btn_off);
        snapToEdgeOnButton = (Button) getView().findViewById(R.id.snap_btn_on);
        snapToEdgeOffButton = (Button) getView().findViewById(R.id.snap_btn_off);
        startupOnButton = (Button) getView().findViewById(R.id.startup_btn_on);
        startupOffButton = (Button) getView().findViewById(R.id.startup_btn_off);
    }

    /**
     * Reads every setting with its default, paints each on/off pair, highlights the matching
     * multi-choice button, and finally applies fonts. With nothing stored, for example, overlay
     * and haptic show OFF, while error message, movable, snap, exclude home, startup and
     * notification show ON.
     */
    private void loadSettings() {
        Log.d("PROGRESS","Settings Fragment: setUpInterface");
        statusBarOverlay = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_STATUS_BAR_OVERLAY", false);
        errorMsg = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_ERROR_MSG",true);
        floaterMovable = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_FLOATER_MOVABLE", true);
        hapticFeedback = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_HAPTIC_FEEDBACK", false);
        snapToEdge = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_SNAP_TO_EDGE", true);
        excludeHome = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_EXCLUDE_HOME", true);
        startup = prefs.getBoolean("com.inpen.lastAppSwitcher.STARTUP", true);
        floaterTransparency = prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 75  );
        floaterSize = prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 55 );
        floaterColor = prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 0);
        notification = prefs.getBoolean("com.inpen.lastAppSwitcher.PREF_NOTIFICATION", true);
        // Selected branch: uppercased label at full alpha, the other button plain at 0.4. Each
        // pair below repeats this pattern, and the listener classes apply the same styling on a
        // tap.
        if(statusBarOverlay){
            statusBarOverlayOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            statusBarOverlayOffButton.setText(getResources().getString(R.string.off_label));
            statusBarOverlayOnButton.setAlpha(1.0F);
            statusBarOverlayOffButton.setAlpha(0.4F);
        }
        else {
            statusBarOverlayOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            statusBarOverlayOnButton.setText(getResources().getString(R.string.on_label));
            statusBarOverlayOffButton.setAlpha(1.0F);
            statusBarOverlayOnButton.setAlpha(0.4F);
        }

        if(errorMsg){
            errorMsgOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            errorMsgOffButton.setText(getResources().getString(R.string.off_label));
            errorMsgOnButton.setAlpha(1.0F);
            errorMsgOffButton.setAlpha(0.4F);
        }
        else {
            errorMsgOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            errorMsgOnButton.setText(getResources().getString(R.string.on_label));
            errorMsgOffButton.setAlpha(1.0F);
            errorMsgOnButton.setAlpha(0.4F);
        }

        if(floaterMovable){
            floaterMovableOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            floaterMovableOffButton.setText(getResources().getString(R.string.off_label));
            floaterMovableOnButton.setAlpha(1.0F);
            floaterMovableOffButton.setAlpha(0.4F);
        }
        else {
            floaterMovableOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            floaterMovableOnButton.setText(getResources().getString(R.string.on_label));
            floaterMovableOffButton.setAlpha(1.0F);
            floaterMovableOnButton.setAlpha(0.4F);
        }

        if(hapticFeedback){
            hapticOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            hapticOffButton.setText(getResources().getString(R.string.off_label));
            hapticOnButton.setAlpha(1.0F);
            hapticOffButton.setAlpha(0.4F);
        }
        else {
            hapticOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            hapticOnButton.setText(getResources().getString(R.string.on_label));
            hapticOffButton.setAlpha(1.0F);
            hapticOnButton.setAlpha(0.4F);
        }

        if(notification){
            notificationOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            notificationOffButton.setText(getResources().getString(R.string.off_label));
            notificationOnButton.setAlpha(1.0F);
            notificationOffButton.setAlpha(0.4F);
        }
        else {
            notificationOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            notificationOnButton.setText(getResources().getString(R.string.on_label));
            notificationOffButton.setAlpha(1.0F);
            notificationOnButton.setAlpha(0.4F);
        }

        if(snapToEdge){
            snapToEdgeOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            snapToEdgeOffButton.setText(getResources().getString(R.string.off_label));
            snapToEdgeOnButton.setAlpha(1.0F);
            snapToEdgeOffButton.setAlpha(0.4F);
        }
        else {
            snapToEdgeOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            snapToEdgeOnButton.setText(getResources().getString(R.string.on_label));
            snapToEdgeOffButton.setAlpha(1.0F);
            snapToEdgeOnButton.setAlpha(0.4F);
        }

        if(excludeHome){
            excludeHomeOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            excludeHomeOffButton.setText(getResources().getString(R.string.off_label));
            excludeHomeOnButton.setAlpha(1.0F);
            excludeHomeOffButton.setAlpha(0.4F);
        }
        else {
            excludeHomeOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            excludeHomeOnButton.setText(getResources().getString(R.string.on_label));
            excludeHomeOffButton.setAlpha(1.0F);
            excludeHomeOnButton.setAlpha(0.4F);
        }

        if(startup){
            startupOnButton.setText(getResources().getString(R.string.on_label).toUpperCase(Locale.getDefault()));
            startupOffButton.setText(getResources().getString(R.string.off_label));
            startupOnButton.setAlpha(1.0F);
            startupOffButton.setAlpha(0.4F);
        }
        else {
            startupOffButton.setText(getResources().getString(R.string.off_label).toUpperCase(Locale.getDefault()));
            startupOnButton.setText(getResources().getString(R.string.on_label));
            startupOffButton.setAlpha(1.0F);
            startupOnButton.setAlpha(0.4F);
        }

        // Only raises the matching button to 1.0 and never lowers the others; a stored value
        // outside 25, 50, 75, 100 matches no case and leaves every button in the row untouched.
        switch (floaterTransparency){
            case 25:
                getView().findViewById(R.id.trans_25).setAlpha(1.0F);
                break;
            case 50:
                getView().findViewById(R.id.trans_50).setAlpha(1.0F);
                break;
            case 75:
                getView().findViewById(R.id.trans_75).setAlpha(1.0F);
                break;
            case 100:
                getView().findViewById(R.id.trans_100).setAlpha(1.0F);
                break;
        }
        // Stored sizes map to buttons as 28 to size_50, 41 to size_75 and 55 to size_100, so the
        // default 55 highlights size_100.
        switch (floaterSize){
            case 28:
                getView().findViewById(R.id.size_50).setAlpha(1.0F);
                break;
            case 41:
                getView().findViewById(R.id.size_75).setAlpha(1.0F);
                break;
            case 55:
                getView().findViewById(R.id.size_100).setAlpha(1.0F);
                break;
        }

        // Color is stored as an index: 0 to color_r, 1 to color_b, 2 to color_g, 3 to color_y; the
        // default 0 highlights color_r.
        switch (floaterColor){
            case 0:
                getView().findViewById(R.id.color_r).setAlpha(1.0F);
                break;
            case 1:
                getView().findViewById(R.id.color_b).setAlpha(1.0F);
                break;
            case 2:
                getView().findViewById(R.id.color_g).setAlpha(1.0F);
                break;
            case 3:
                getView().findViewById(R.id.color_y).setAlpha(1.0F);
                break;
        }
        // Called here, after bindViews has filled the button fields that setFonts dereferences.
        setFonts();




        Log.d("PROGRESS","done setting up interfaces");
    }

    /**
     * Loads two typefaces from assets and applies the main one to all sixteen toggle buttons and
     * eleven choice buttons, and the accent one to eleven description views.
     */
    private void setFonts() {
        Log.d("PROGRESS","setFonts");
        // Typefaces are created fresh from the asset path on every call rather than cached.
        Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF_Archery_Black.ttf");

        statusBarOverlayOnButton.setTypeface(mainFont);
        statusBarOverlayOffButton.setTypeface(mainFont);

        errorMsgOnButton.setTypeface(mainFont);
        errorMsgOffButton.setTypeface(mainFont);

        floaterMovableOnButton.setTypeface(mainFont);
        floaterMovableOffButton.setTypeface(mainFont);

        hapticOnButton.setTypeface(mainFont);
        hapticOffButton.setTypeface(mainFont);

        notificationOnButton.setTypeface(mainFont);
        notificationOffButton.setTypeface(mainFont);

        snapToEdgeOnButton.setTypeface(mainFont);
        snapToEdgeOffButton.setTypeface(mainFont);

        excludeHomeOnButton.setTypeface(mainFont);
        excludeHomeOffButton.setTypeface(mainFont);

        startupOnButton.setTypeface(mainFont);
        startupOffButton.setTypeface(mainFont);

        // Choice buttons are collected only to share one loop; the casts require each of these ids
        // to be a Button in the layout.
        List<Button> choiceButtons = new ArrayList<>();

        choiceButtons.add((Button) getView().findViewById(R.id.trans_25));
        choiceButtons.add((Button) getView().findViewById(R.id.trans_50));
        choiceButtons.add((Button) getView().findViewById(R.id.trans_75));
        choiceButtons.add((Button) getView().findViewById(R.id.trans_100));
        choiceButtons.add((Button) getView().findViewById(R.id.size_50));
        choiceButtons.add((Button) getView().findViewById(R.id.size_75));
        choiceButtons.add((Button) getView().findViewById(R.id.size_100));
        choiceButtons.add((Button) getView().findViewById(R.id.color_r));
        choiceButtons.add((Button) getView().findViewById(R.id.color_b));
        choiceButtons.add((Button) getView().findViewById(R.id.color_g));
        choiceButtons.add((Button) getView().findViewById(R.id.color_y));

        for(Button b : choiceButtons)
            b.setTypeface(mainFont);



        Typeface accentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLightItalic.ttf");

        // Eleven description TextViews; the cast fails if an id is not a TextView, and an id
        // absent from the layout makes findViewById return null, so setTypeface would throw.
        List<TextView> descriptions = new ArrayList<>();
        descriptions.add((TextView) (getView().findViewById(R.id.haptic_toggle_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.notification_toggle_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.snap_to_edge_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.exclude_home_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.startup_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.size_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.transparency_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.color_settings_description)));

        descriptions.add((TextView) (getView().findViewById(R.id.status_bar_overlay_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.error_msg_toggle_settings_description)));
        descriptions.add((TextView) (getView().findViewById(R.id.floater_movable_toggle_settings_description)));

        for(TextView tv : descriptions)
            tv.setTypeface(accentFont);

        Log.d("PROGRESS","done setting fonts");
    }

    /**
     * Gives each of the sixteen toggle buttons its own listener holding this fragment. Listeners
     * use the fragment's fields at click time, so prefs, prefsEditor and the buttons must already
     * be set, which onActivityCreated ensures by calling this last.
     */
    private void setClickListeners() {
        statusBarOverlayOnButton.setOnClickListener(new StatusBarOverlayOnListener(this));
        statusBarOverlayOffButton.setOnClickListener(new StatusBarOverlayOffListener(this));
        errorMsgOnButton.setOnClickListener(new ErrorMsgOnListener(this));
        errorMsgOffButton.setOnClickListener(new ErrorMsgOffListener(this));
        floaterMovableOnButton.setOnClickListener(new FloaterMovableOnListener(this));
        floaterMovableOffButton.setOnClickListener(new FloaterMovableOffListener(this));
        hapticOnButton.setOnClickListener(new HapticOnClick(this));
        hapticOffButton.setOnClickListener(new HapticOffClick(this));
        notificationOnButton.setOnClickListener(new NotificationOnClick(this));
        notificationOffButton.setOnClickListener(new NotificationOffListener(this));
        excludeHomeOnButton.setOnClickListener(new ExcludeHomeOnListener(this));
        excludeHomeOffButton.setOnClickListener(new ExcludeHomeOffListener(this));
        snapToEdgeOnButton.setOnClickListener(new SnapToEdgeOnListener(this));
        snapToEdgeOffButton.setOnClickListener(new SnapToEdgeOffListener(this));
        startupOnButton.setOnClickListener(new StartupOnListener(this));
        startupOffButton.setOnClickListener(new StartupOffListener(this));
    }



    /**
     * Order matters: prefs and prefsEditor first, since loadSettings reads prefs and listeners
     * write through the editor; then bindViews so the button fields are non-null; then
     * loadSettings to paint them; listeners last. It runs after onCreateView, so getView() returns
     * the inflated layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Every key this fragment reads or writes lives in this one named store.
        prefs = getActivity().getSharedPreferences("com.inpen.lastAppSwitcher.APPLICATION_PREFS", Context.MODE_PRIVATE);
        // One editor for the fragment's lifetime; edits from all listeners accumulate on it until
        // apply.
        prefsEditor = prefs.edit();
        bindViews();
        loadSettings();
        setClickListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    /**
     * Radio-style choice for color: dims all four color buttons to 0.4, raises the tapped one,
     * stores its index, applies, then restarts FloaterService. Tapping color_g, for example,
     * stores 2, which loadSettings maps back to color_g. A view whose id matches none of the four
     * is still raised and still triggers apply and the restart, but no color is written.
     */
    public void toggleColor(View v) {
        Log.d("PROGRESS", "toggleColor");
        getView().findViewById(R.id.color_r).setAlpha(0.4F);
        getView().findViewById(R.id.color_b).setAlpha(0.4F);
        getView().findViewById(R.id.color_g).setAlpha(0.4F);
        getView().findViewById(R.id.color_y).setAlpha(0.4F);
        // Raising v after dimming all four leaves exactly one full-alpha button when v is one of
        // them.
        v.setAlpha(1.0F);
        switch (v.getId()) {
            case R.id.color_r:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 0);
                break;
            case R.id.color_b:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 1);
                break;
            case R.id.color_g:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 2);
                break;
            case R.id.color_y:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 3);
                break;
        }
        prefsEditor.apply();
        // Stop then start, after apply, so the service is relaunched with the new value already in
        // the in-memory prefs.
        getActivity().stopService(new Intent(getActivity(), FloaterService.class));
        getActivity().startService(new Intent(getActivity(), FloaterService.class));
        // If no case matched and nothing was ever stored, this logs the default 0.
        Log.d("PROGRESS", "color toggled to: " + prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_COLOR", 0));
    }

    /**
     * Same pattern for size with three buttons; tapping size_75 stores 41, and loadSettings maps
     * 41 back to size_75 on the next load. The values written here must stay in step with the
     * cases in loadSettings, or the row shows no selection.
     */
    public void toggleSize(View v) {
        Log.d("PROGRESS", "toggle size");
        getView().findViewById(R.id.size_50).setAlpha(0.4F);
        getView().findViewById(R.id.size_75).setAlpha(0.4F);
        getView().findViewById(R.id.size_100).setAlpha(0.4F);
        v.setAlpha(1.0F);
        switch (v.getId()) {
            case R.id.size_50:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 28);
                break;
            case R.id.size_75:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 41);
                break;
            case R.id.size_100:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 55);
                break;
        }
        prefsEditor.apply();
        getActivity().stopService(new Intent(getActivity(), FloaterService.class));
        getActivity().startService(new Intent(getActivity(), FloaterService.class));
        Log.d("PROGRESS", "size toggled to: " + prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_SIZE", 55));
    }

    /**
     * Same pattern for transparency: the button id picks 25, 50, 75 or 100, matching the four
     * cases in loadSettings; tapping trans_50, for example, stores 50.
     */
    public void toggleTrans(View v) {
        Log.d("PROGRESS", "toggleTrans");
        getView().findViewById(R.id.trans_25).setAlpha(0.4F);
        getView().findViewById(R.id.trans_50).setAlpha(0.4F);
        getView().findViewById(R.id.trans_75).setAlpha(0.4F);
        getView().findViewById(R.id.trans_100).setAlpha(0.4F);
        v.setAlpha(1.0F);
        switch (v.getId()) {
            case R.id.trans_25:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 25);
                break;
            case R.id.trans_50:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 50);
                break;
            case R.id.trans_75:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 75);
                break;
            case R.id.trans_100:
                prefsEditor.putInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 100);
                break;
        }
        prefsEditor.apply();
        getActivity().stopService(new Intent(getActivity(), FloaterService.class));
        getActivity().startService(new Intent(getActivity(), FloaterService.class));
        // Default 75 here matches the default loadSettings uses.
        Log.d("PROGRESS", "trans toggled to: " + prefs.getInt("com.inpen.lastAppSwitcher.PREF_FLOATER_TRANSPARENCY", 75));
    }
}
