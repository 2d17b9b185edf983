/*
 * Shows the player's owned cards in a RecyclerView, narrowed by three filters (nation, league and
 * card type), plus a button that switches to the pack screen. Filter state lives in the static
 * filters map, where -1 or the text "null" means no filter. filterCards() checks
 * PlayerDatabase.myPlayers against that map and rebuilds the static filteredCards list, and
 * adapter.notifyDataSetChanged() then refreshes the list. Each filter has a text label and an icon
 * that open a picker dialog, and a cross that clears the filter and filters again. The root view
 * is inflated once and reused, so set-up and the filter reset run on an instance's first
 * onCreateView(), while refiltering and the points display run every time.
 */
package com.synotor.fut17packopener.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.LeaguePickerDialog;
import com.synotor.fut17packopener.customViews.NationPickerDialog;
import com.synotor.fut17packopener.customViews.StatsCounters;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public class MyCardsFragment extends Fragment {

    PercentRelativeLayout countryButton, leagueButton, typeButton;
    public PercentRelativeLayout openPackButton;
    AutoResizeTextView countryText, leagueText, typeText, openPackButtonText;
    ImageView countryIcon, countryCross, leagueIcon, leagueCross, typeIcon, typeCross;
    /**
     * Kept across onDestroyView() so later onCreateView() calls return the same view instead of
     * inflating again.
     */
    View rootView;
    /**
     * The three picker dialogs are built once in initViews() and shown again on every open.
     */
    android.support.v7.app.AlertDialog countryDialog;
    android.support.v7.app.AlertDialog leagueDialog;
    android.support.v7.app.AlertDialog typeDialog;
    private RecyclerView cardsRecycler;
    /**
     * Static, so each new fragment instance replaces the adapter seen by other code.
     */
    public static com.synotor.fut17packopener.helpers.CardsAdapter adapter;
    /**
     * nationId and leagueId hold Integer ids, with -1 for no filter. type holds a String, with the
     * text "null" (not a null reference) for no filter. The map starts empty, so resetFilters()
     * must run before filterCards(), whose (int) casts would throw on a missing key.
     */
    public static HashMap<String, Object> filters = new HashMap<>();
    /**
     * Replaced by a new list, not cleared, on every filterCards() call.
     */
    public static ArrayList<HashMap<String, Object>> filteredCards = new ArrayList<>();
    com.synotor.fut17packopener.utils.ImageLoader imageLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, listener wiring, adapter creation and the filter reset happen once per
        // instance. Later calls skip straight to refiltering.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_my_cards, container, false);

            initViews();

            cardsRecycler = (RecyclerView) rootView.findViewById(R.id.recycler_view);

            adapter = new com.synotor.fut17packopener.helpers.CardsAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());

            cardsRecycler.setLayoutManager(layoutManager);
            cardsRecycler.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            cardsRecycler.setAdapter(adapter);

            imageLoader = new com.synotor.fut17packopener.utils.ImageLoader((MainActivity) getActivity());

            // Clears any filter values that the static map kept from an earlier fragment instance.
            resetFilters();
        }
        // The current filters are applied again, so a return lists the cards owned now.
        filterCards();
        adapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).updateBarsForFragment("MY_CARDS_FRAGMENT");
        // Falls back to 0 when the preference has never been stored.
        int totalPackPoints = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("TOTAL_PACK_POINTS", 0);
        MainActivity.statsText.setText(String.valueOf(totalPackPoints) + " POINTS");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the cached rootView from its old parent so the next call to onCreateView() can return it
        // again. A view that still has a parent cannot be added to another.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void initViews() {
        countryButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_country);
        leagueButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_league);
        typeButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_type);
        countryText = (AutoResizeTextView) rootView.findViewById(R.id.button_country_text);
        leagueText = (AutoResizeTextView) rootView.findViewById(R.id.button_league_text);
        typeText = (AutoResizeTextView) rootView.findViewById(R.id.button_type_text);
        countryIcon = (ImageView) rootView.findViewById(R.id.country_icon);
        leagueIcon = (ImageView) rootView.findViewById(R.id.league_icon);
        typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
        countryCross = (ImageView) rootView.findViewById(R.id.country_cross);
        leagueCross = (ImageView) rootView.findViewById(R.id.league_cross);
        typeCross = (ImageView) rootView.findViewById(R.id.type_cross);
        countryText.setTypeface(MainActivity.dinCondensed);
        leagueText.setTypeface(MainActivity.dinCondensed);
        typeText.setTypeface(MainActivity.dinCondensed);

        // Each picker is given this fragment as well as the activity.
        countryDialog = new NationPickerDialog().create((MainActivity) getActivity(),this);
        leagueDialog = new LeaguePickerDialog().create((MainActivity) getActivity(),this);
        typeDialog = new StatsCounters().create((MainActivity) getActivity(),this);
        // Labels use touch listeners that colour the text while pressed. Icons and crosses use
        // plain click listeners.
        countryText.setOnTouchListener(new LabelTouchListener("COUNTRY", countryText));
        leagueText.setOnTouchListener(new LabelTouchListener("LEAGUE", leagueText));
        typeText.setOnTouchListener(new LabelTouchListener("TYPE", typeText));
        countryIcon.setOnClickListener(new FilterButtonClickListener("COUNTRY"));
        leagueIcon.setOnClickListener(new FilterButtonClickListener("LEAGUE"));
        typeIcon.setOnClickListener(new FilterButtonClickListener("TYPE"));
        countryCross.setOnClickListener(new ClearFilterClickListener("COUNTRY"));
        leagueCross.setOnClickListener(new ClearFilterClickListener("LEAGUE"));
        typeCross.setOnClickListener(new ClearFilterClickListener("TYPE"));

        openPackButton = (PercentRelativeLayout) rootView.findViewById(R.id.open_pack_button);
        openPackButtonText = (AutoResizeTextView) rootView.findViewById(R.id.open_pack_button_text);
        openPackButtonText.setTypeface(MainActivity.dinCondensed);
        openPackButton.setOnTouchListener(new PackButtonTouchListener());
    }

    /**
     * Puts each key back to its "no filter" value. It does not touch the views or filteredCards.
     */
    public static void resetFilters() {
        filters.put("nationId", -1);
        filters.put("leagueId", -1);
        filters.put("type", "null");
    }

    /**
     * Gives a text label press feedback, gold while the finger is over it and black otherwise. It
     * opens the matching picker only if the finger is lifted inside the label.
     */
    private class LabelTouchListener implements View.OnTouchListener {

        String label;
        AutoResizeTextView textView;
        Rect bounds;

        public LabelTouchListener(String label, AutoResizeTextView textView) {
            this.label = label;
            this.textView = textView;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // These coordinates are relative to v itself, not to its parent.
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean handled;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // bounds is in the parent's coordinates, so later checks add v's left and top
                    // to the touch point. Example: bounds (100,50)-(300,120) and a touch at x=250,
                    // y=80 gives (350,130), which is outside, so the text turns black.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    textView.setTextColor(getResources().getColor(R.color.gold));
                    // Returning true for ACTION_DOWN is what makes Android deliver the MOVE and UP
                    // events of the same gesture.
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // bounds is only set on ACTION_DOWN, so this relies on every gesture starting
                    // with one.
                    if (!bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        textView.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.gold));
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting outside the label cancels the press without opening anything.
                    if (bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        switch (label) {
                            case "COUNTRY":
                                countryDialog.show();
                                // The size is set after show(), once the dialog's window exists.
                                // Example: screenHeight 1920 gives round(1881.6) = 1882 pixels
                                // high, at full screen width.
                                countryDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                                break;
                            case "LEAGUE":
                                leagueDialog.show();
                                leagueDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                                break;
                            case "TYPE":
                                typeDialog.show();
                                typeDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                                break;
                        }
                    }
                    // The colour is reset on every release, whether or not a dialog opened.
                    textView.setTextColor(getResources().getColor(R.color.black));
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    /**
     * Only swaps the label for the nation's icon and a clear cross. It neither writes filters nor
     * refilters.
     */
    public void showNationFilter(int nationId) {
        // INVISIBLE rather than GONE keeps the label's space, so the layout does not shift when
        // the icon appears.
        countryText.setVisibility(View.INVISIBLE);
        // Example: nationId 14 asks imageLoader for "nation_14", with "Nations" as the last
        // argument.
        countryIcon.setImageBitmap(imageLoader.load("", "nation_" + String.valueOf(nationId), "Nations"));
        countryIcon.setVisibility(View.VISIBLE);
        countryCross.setVisibility(View.VISIBLE);
    }

    public void showLeagueFilter(int leagueId) {
        leagueText.setVisibility(View.INVISIBLE);
        leagueIcon.setImageBitmap(imageLoader.load("", "league_" + String.valueOf(leagueId), "Leagues"));
        leagueIcon.setVisibility(View.VISIBLE);
        leagueCross.setVisibility(View.VISIBLE);
    }

    /**
     * A type other than the three listed leaves the icon with whatever image it already had, yet
     * still shows it.
     */
    public void showTypeFilter(String type) {
        switch (type) {
            case "Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                typeIcon.setImageResource(R.drawable.my_cards_type_special);
                break;
            case "Non-Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
        }
        typeText.setVisibility(View.INVISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        typeCross.setVisibility(View.VISIBLE);
    }

    /**
     * Reopens the matching picker from the icon, which stands in for the label once a filter is
     * chosen.
     */
    private class FilterButtonClickListener implements View.OnClickListener {

        String filterKey;

        public FilterButtonClickListener(String filterKey) {
            this.filterKey = filterKey;
        }

        @Override
        public void onClick(View v) {
            switch (filterKey) {
                case "COUNTRY":
                    countryDialog.show();
                    countryDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    break;
                case "LEAGUE":
                    leagueDialog.show();
                    leagueDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    break;
                case "TYPE":
                    typeDialog.show();
                    typeDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    break;
            }
        }
    }

    /**
     * Clears one filter and undoes what the show*Filter methods did to its views.
     */
    private class ClearFilterClickListener implements View.OnClickListener {

        String filterKey;

        public ClearFilterClickListener(String filterKey) {
            this.filterKey = filterKey;
        }

        @Override
        public void onClick(View v) {
            switch (filterKey) {
                case "COUNTRY":
                    filters.put("nationId", -1);
                    countryText.setVisibility(View.VISIBLE);
                    // Drops the loaded bitmap instead of only hiding it.
                    countryIcon.setImageBitmap(null);
                    countryIcon.setVisibility(View.INVISIBLE);
                    countryCross.setVisibility(View.INVISIBLE);
                    // Refilters and refreshes at once. If all three filters are now cleared,
                    // filterCards() leaves filteredCards empty.
                    filterCards();
                    adapter.notifyDataSetChanged();
                    break;
                case "LEAGUE":
                    filters.put("leagueId", -1);
                    leagueText.setVisibility(View.VISIBLE);
                    leagueIcon.setImageBitmap(null);
                    leagueIcon.setVisibility(View.INVISIBLE);
                    leagueCross.setVisibility(View.INVISIBLE);
                    filterCards();
                    adapter.notifyDataSetChanged();
                    break;
                case "TYPE":
                    filters.put("type", "null");
                    typeText.setVisibility(View.VISIBLE);
                    typeIcon.setImageBitmap(null);
                    typeIcon.setVisibility(View.INVISIBLE);
                    typeCross.setVisibility(View.INVISIBLE);
                    filterCards();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Same press tracking as LabelTouchListener, applied to the open-pack button's text colour.
     */
    private class PackButtonTouchListener implements View.OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            boolean handled;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    // The leading 7F is the alpha byte, 127 of 255, so the pressed text is about
                    // half opaque.
                    openPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    handled = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        openPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        openPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    handled = true;
                    break;
                case MotionEvent.ACTION_UP:
                    // The normal colour is restored before any navigation, so the button does not
                    // stay in its pressed look.
                    openPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    // Only a release inside the button switches MainActivity to the pack fragment.
                    if (bounds.contains(v.getLeft() + x, v.getTop() + y)) {
                        ((MainActivity) getActivity()).showFragment("PACK_FRAGMENT");
                    }
                    handled = true;
                    break;
                default:
                    handled = false;
                    break;
            }
            return handled;
        }
    }

    /**
     * Reads the three filter values, then keeps each card of PlayerDatabase.myPlayers that passes
     * every filter that is set.
     */
    public void filterCards() {
        filteredCards = new ArrayList<>();
        int nationId = (int) filters.get("nationId");
        int leagueId = (int) filters.get("leagueId");
        String type = filters.get("type").toString();
        // With no filter set, the scan is skipped and filteredCards stays an empty list.
        if (nationId!=-1 || leagueId !=-1 || !type.equals("null")) {
            for (HashMap card : PlayerDatabase.myPlayers) {
                // "special" matches every card whose color is neither gold nor rare gold
                if (!(nationId != -1 && toInt(card.get("nationId")) != nationId || leagueId != -1 && toInt(card.get("leagueId")) != leagueId ||
                        !(type.equals("null") || (card.get("color").toString().equals(type)) || (type.equals("special") && !(card.get("color").toString().equals("gold")|| card.get("color").toString().equals("rare_gold")))))) {
                    // A card is added unless it fails a set filter. Example: nationId 14, leagueId
                    // -1, type "null": a card whose nationId is 14.0 passes, and one with 18 is
                    // skipped.
                    filteredCards.add(card);
                }
            }
        }
        Log.i("blah", String.valueOf(filteredCards.size()));
        Runtime.getRuntime().gc();
    }

    /**
     * Card ids may be stored as Double, Long or Integer. Double and Long are truncated to int
     * (14.0 becomes 14), and anything else is cast, which throws if it is not an Integer.
     */
    private int toInt(Object value) {
        return value instanceof Double ? ((Double) value).intValue() : (value instanceof Long ? ((Long) value).intValue() : (int) value);
    }
}
