/*
 * Hosts the options panel. It inflates its layout and, once the host activity exists, binds five
 * button views, gives them and their description texts two asset fonts, and attaches one click
 * listener per button. Each listener receives this fragment so it can start activities from it.
 * onCreateView must run before onActivityCreated because every lookup goes through getView().
 * bindViews must come first there, since the other two steps dereference the fields it fills.
 */
package com.ralvatec.lastappswitcher;

import android.app.Fragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsFragment extends Fragment {

    private TextView rateButton;
    private TextView shareButton;
    private TextView contactButton;
    private TextView donateButton;
    private TextView followButton;

    public OptionsFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        applyTypefaces();
        setClickListeners();
    }

    private void setClickListeners() {
        rateButton.setOnClickListener(new RateClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener(this));
        contactButton.setOnClickListener(new ContactClickListener(this));
        donateButton.setOnClickListener(new DonateClickListener(this));
        followButton.setOnClickListener(new FollowClickListener(this));
    }

    /**
     * Buttons share one main font and the descriptions another; each Typeface is created once per
     * call and reused for every view in its group.
     */
    private void applyTypefaces() {
        // Apply main font to the buttons
        Typeface mainFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SF_Archery_Black.ttf");
        rateButton.setTypeface(mainFont);
        shareButton.setTypeface(mainFont);
        contactButton.setTypeface(mainFont);
        donateButton.setTypeface(mainFont);
        followButton.setTypeface(mainFont);

        //Apply accent font to description fields
        Typeface accentFont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-CondLightItalic.ttf");
        // The description views are gathered into a local list only so one loop can apply the
        // accent font; they are not kept in fields.
        ArrayList<TextView> descriptions = new ArrayList<>();
        descriptions.add((TextView) getView().findViewById(R.id.rate_description));
        descriptions.add((TextView) getView().findViewById(R.id.share_description));
        descriptions.add((TextView) getView().findViewById(R.id.contact_description));
        descriptions.add((TextView) getView().findViewById(R.id.donate_description));
        descriptions.add((TextView) getView().findViewById(R.id.follow_description));
        for (TextView v : descriptions) {
            v.setTypeface(accentFont);
        }
    }

    /**
     * Must run before applyTypefaces and setClickListeners, which use these five fields directly.
     */
    private void bindViews() {
        rateButton = (TextView) getView().findViewById(R.id.rate_btn);
        shareButton = (TextView) getView().findViewById(R.id.share_btn);
        contactButton = (TextView) getView().findViewById(R.id.contact_btn);
        donateButton = (TextView) getView().findViewById(R.id.donate_btn);
        followButton = (TextView) getView().findViewById(R.id.follow_btn);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.options_fragment, container, false);
    }

}
