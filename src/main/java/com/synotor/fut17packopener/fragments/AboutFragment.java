/*
 * Shows a list of link rows (rate, contact, team, social sites, privacy, terms), each a container
 * holding a label and an icon. Every row gets its own LinkTouchListener, which turns the label and
 * icon gold while the finger is inside the row and opens a link when the finger lifts inside it.
 * Rows labelled Instagram, Twitter or Facebook go to helpers that try the site's app before the
 * browser. Every other row opens its stored URL with ACTION_VIEW. The inflated view is built once
 * and reused each time the fragment's view is recreated.
 */
package com.synotor.fut17packopener.fragments;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.SocialLinks;

public class AboutFragment extends android.support.v4.app.Fragment {

    /**
     * Holds the inflated layout for the life of this fragment instance, so the row fields and
     * their listeners stay bound to the same views across view recreation.
     */
    View rootView;

    PercentRelativeLayout rateUsButton, contactUsButton, ourTeamButton, facebookButton, twitterButton, instagramButton, privacyButton, termsOfServiceButton;
    ImageView rateUsIcon, contactUsIcon, ourTeamIcon, facebookIcon, twitterIcon, instagramIcon, privacyIcon, termsOfServiceIcon;
    AutoResizeTextView rateUsText, contactUsText, ourTeamText, facebookText, twitterText, instagramText, privacyText, termsOfServiceText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and wires the rows only on the first call, so initViews runs once per fragment
        // instance and later calls return the same hierarchy.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_about, container, false);
            initViews();
        }

        ((MainActivity)getActivity()).updateBarsForFragment("ABOUT_FRAGMENT");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached view can still be attached to the container it was last shown in, and adding
        // a view that already has a parent throws IllegalStateException. Detaching it here lets
        // the next onCreateView return it safely.
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    /**
     * Each row is found by three ids in fragment_about. An id that is missing or names a different
     * view type fails here with a ClassCastException, or later with a NullPointerException when
     * the view is used.
     */
    private void initViews() {
        rateUsButton = (PercentRelativeLayout) rootView.findViewById(R.id.rate_us_button);
        rateUsText = (AutoResizeTextView) rootView.findViewById(R.id.rate_us_text);
        rateUsIcon = (ImageView) rootView.findViewById(R.id.rate_us_icon);

        contactUsButton = (PercentRelativeLayout) rootView.findViewById(R.id.contact_us_button);
        contactUsText = (AutoResizeTextView) rootView.findViewById(R.id.contact_us_text);
        contactUsIcon = (ImageView) rootView.findViewById(R.id.contact_us_icon);

        ourTeamButton = (PercentRelativeLayout) rootView.findViewById(R.id.our_team_button);
        ourTeamText = (AutoResizeTextView) rootView.findViewById(R.id.our_team_text);
        ourTeamIcon = (ImageView) rootView.findViewById(R.id.our_team_icon);

        facebookButton = (PercentRelativeLayout) rootView.findViewById(R.id.facebook_button);
        facebookText = (AutoResizeTextView) rootView.findViewById(R.id.facebook_text);
        facebookIcon = (ImageView) rootView.findViewById(R.id.facebook_icon);

        twitterButton = (PercentRelativeLayout) rootView.findViewById(R.id.twitter_button);
        twitterText = (AutoResizeTextView) rootView.findViewById(R.id.twitter_text);
        twitterIcon = (ImageView) rootView.findViewById(R.id.twitter_icon);

        instagramButton = (PercentRelativeLayout) rootView.findViewById(R.id.instagram_button);
        instagramText = (AutoResizeTextView) rootView.findViewById(R.id.instagram_text);
        instagramIcon = (ImageView) rootView.findViewById(R.id.instagram_icon);

        privacyButton = (PercentRelativeLayout) rootView.findViewById(R.id.privacy_button);
        privacyText = (AutoResizeTextView) rootView.findViewById(R.id.privacy_text);
        privacyIcon = (ImageView) rootView.findViewById(R.id.privacy_icon);

        termsOfServiceButton = (PercentRelativeLayout) rootView.findViewById(R.id.terms_of_service_button);
        termsOfServiceText = (AutoResizeTextView) rootView.findViewById(R.id.terms_of_service_text);
        termsOfServiceIcon = (ImageView) rootView.findViewById(R.id.terms_of_service_icon);

        // Every label shares the condensed typeface held in a static field of MainActivity.
        rateUsText.setTypeface(MainActivity.dinCondensed);
        contactUsText.setTypeface(MainActivity.dinCondensed);
        ourTeamText.setTypeface(MainActivity.dinCondensed);
        facebookText.setTypeface(MainActivity.dinCondensed);
        twitterText.setTypeface(MainActivity.dinCondensed);
        instagramText.setTypeface(MainActivity.dinCondensed);
        privacyText.setTypeface(MainActivity.dinCondensed);
        termsOfServiceText.setTypeface(MainActivity.dinCondensed);

        // The rate row's link is built from this app's own package name. For the Facebook, Twitter
        // and Instagram rows the URL given here is not opened, because onTouch routes those rows
        // by their label text instead.
        rateUsButton.setOnTouchListener(new LinkTouchListener(rateUsText, rateUsIcon, "market://details?id=" + getActivity().getPackageName()));
        contactUsButton.setOnTouchListener(new LinkTouchListener(contactUsText, contactUsIcon, "http://studio.example/contact"));
        ourTeamButton.setOnTouchListener(new LinkTouchListener(ourTeamText, ourTeamIcon, "http://studio.example/our-team"));
        facebookButton.setOnTouchListener(new LinkTouchListener(facebookText, facebookIcon, "http://facebook.com/examplestudio"));
        twitterButton.setOnTouchListener(new LinkTouchListener(twitterText, twitterIcon, "https://twitter.com/examplestudio"));
        instagramButton.setOnTouchListener(new LinkTouchListener(instagramText, instagramIcon, "https://instagram.com/examplestudio"));
        privacyButton.setOnTouchListener(new LinkTouchListener(privacyText, privacyIcon, "http://studio.example/privacy-policy"));
        termsOfServiceButton.setOnTouchListener(new LinkTouchListener(termsOfServiceText, termsOfServiceIcon, "http://studio.example/terms-of-service"));
    }

    /**
     * If no installed app handles the app-specific URI, startActivity throws
     * ActivityNotFoundException. The catch then opens the web profile in a browser.
     */
    public void openTwitter() {
        try {
            // Check if the Twitter app is installed on the phone.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=examplestudio")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/examplestudio")));
        }
    }

    /**
     * Uses the same fallback as openTwitter: an app-specific profile URI first, then the web page
     * when that launch throws.
     */
    public void openFacebook() {
        try {
            // Check if the Facebook app is installed on the phone.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000000")));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/examplestudio")));
        }
    }

    /**
     * Each row has its own listener instance, so bounds is per row. UP and MOVE read bounds, so
     * they depend on an earlier DOWN having set it.
     */
    private class LinkTouchListener implements View.OnTouchListener {

        String url;
        AutoResizeTextView label;
        ImageView icon;
        /**
         * The row's rectangle in its parent's coordinates, captured at the moment of the press.
         */
        Rect bounds;

        public LinkTouchListener(AutoResizeTextView label, ImageView icon, String url) {
            this.label = label;
            this.icon = icon;
            this.url = url;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Actions not handled below, including ACTION_CANCEL, reach the final return false and
            // leave the colours as they are.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on DOWN claims the gesture, so this listener also receives
                    // the following MOVE and UP events.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    label.setTextColor(getResources().getColor(R.color.gold));
                    icon.setColorFilter(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    // The event's x and y are relative to the row, so adding the row's left and
                    // top puts them in the same coordinates as bounds. For example, with a row at
                    // top 200 and bottom 300, a lift at y 50 tests 250 and opens the link, while a
                    // lift at y 120 tests 320 and opens nothing.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // The match is exact and case-sensitive on the displayed text. If a
                        // label's text changes in the layout, that row falls through to the
                        // generic URL branch.
                        if (label.getText().toString().equals("Instagram")) {
                            SocialLinks.openInstagram();
                        } else if (label.getText().toString().equals("Twitter")) {
                            openTwitter();
                        } else if (label.getText().toString().equals("Facebook")) {
                            openFacebook();
                        } else {
                            Uri uri = Uri.parse(url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    }

                    // The colours reset on every release, whether or not a link was opened.
                    label.setTextColor(getResources().getColor(R.color.white_ea));
                    icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Dragging out of the row removes the highlight and dragging back restores it.
                    // Because UP uses the same bounds test, lifting outside the row cancels the
                    // tap.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        label.setTextColor(getResources().getColor(R.color.gold));
                        icon.setColorFilter(getResources().getColor(R.color.gold));
                    } else {
                        label.setTextColor(getResources().getColor(R.color.white_ea));
                        icon.setColorFilter(getResources().getColor(R.color.white_ea));
                    }
                    return true;
            }
            return false;
        }
    }
}
