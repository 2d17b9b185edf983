/*
 * Shows the player's duplicate cards, filtered by rating and card type, and lets them quick sell
 * every listed duplicate at once. The view is inflated once and kept, so filters survive a return
 * visit; each return recomputes the list through applyFilters. The rating and type dialogs, the
 * reset crosses and the quick sell dialog all end in applyFilters or quickSellAll. Those read and
 * change the static card tables in PlayerDatabase and then refresh the rating and rarity views.
 * The filters, the filtered list and its totals are static, so other classes reach them without an
 * instance, and only one set exists however many fragments are created.
 */
package com.synotor.fut17packopener.fragments;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.ClubsAdapter;
import com.synotor.fut17packopener.customViews.Coins;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.customViews.PointsProgressView;
import com.synotor.fut17packopener.customViews.QuickSellDialog;
import com.synotor.fut17packopener.fragments.Navigation.TradingSecondFragment;
import com.synotor.fut17packopener.utils.CardUtils;
import com.synotor.fut17packopener.utils.DuplicatesAdapter;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DuplicatesFragment extends Fragment {
    /*
     * Properties
     */

    View rootView;

    /**
     * Dialogs built once in bindViews and reused on every tap of the rating or type filter.
     */
    android.support.v7.app.AlertDialog ratingDialog;
    android.support.v7.app.AlertDialog typeDialog;
    private RecyclerView recyclerView;
    /**
     * Static so code outside the fragment can notify it, such as after a single card is sold.
     */
    public static DuplicatesAdapter adapter;
    ImageLoader imageLoader;
    public static android.support.v7.app.AlertDialog quickSellDialog;

    PercentRelativeLayout ratingButton;
    PercentRelativeLayout typeButton;
    public PercentRelativeLayout openPackButton;
    public PercentRelativeLayout quickSellAllButton;

    AutoResizeTextView ratingButtonText;
    AutoResizeTextView typeButtonText;
    AutoResizeTextView ratingText;
    ImageView typeIcon;
    ImageView ratingCross;
    ImageView typeCross;
    public static Coins quickSellAllPrice;
    AutoResizeTextView quickSellAllButtonText;
    AutoResizeTextView openPackButtonText;

    /**
     * Holds "rating" as an Integer, with -1 for none, and "type" as a String, with "null" for
     * none; applyFilters and updateQuickSellAllPrice test for exactly these markers.
     */
    public static HashMap<String, Object> filters = new HashMap<>();

    /**
     * Ids sold by the last quickSellAll, gathered so the later pass over duplicatedPlayers can
     * drop them with a set lookup.
     */
    Set<String> duplicateIds = new HashSet<>();

    /**
     * Rebuilt by applyFilters on each call and emptied by quickSellAll; it stays empty whenever no
     * filter is set.
     */
    public static ArrayList<HashMap<String, Object>> duplicates = new ArrayList<>();

    /**
     * Totals of the filtered list only: coin value and number of copies, with each copy counted.
     * The quick sell dialog text uses both.
     */
    public static int totalCoins = 0;
    public static int totalDuplicates = 0;

    /*
     * On create view
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and binding only happen the first time, so listeners, dialogs and the chosen
        // filters are kept across visits instead of being rebuilt.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_duplicates, container, false);

            bindViews();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
            adapter = new DuplicatesAdapter();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new android.support.v7.widget.DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            imageLoader = new ImageLoader((MainActivity) getActivity());

            // Filters are cleared only when the view is first built; a later visit keeps whatever
            // the user had chosen.
            resetFilters();
        }

        // Alpha 0 only hides the two buttons from sight; they still take their place in the layout
        // and keep their visibility state.
        if (TradingSecondFragment.hideBottomButtons) {
            quickSellAllButton.setAlpha(0);
            openPackButton.setAlpha(0);
        } else {
            quickSellAllButton.setAlpha(1);
            openPackButton.setAlpha(1);
        }

        ((MainActivity) getActivity()).updateBarsForFragment("DUPLICATES_FRAGMENT");

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // The current filters are applied again, so a return shows the duplicates owned now.
        applyFilters();
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the view is kept between visits, so detach it from its old parent
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /*
     * Methods
     */

    private void bindViews() {
        // Every lookup here needs rootView to be inflated first, and updateQuickSellAllPrice needs
        // quickSellAllPrice to be set here before it can run.
        ratingButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_rating);
        typeButton = (PercentRelativeLayout) rootView.findViewById(R.id.button_type);

        ratingButtonText = (AutoResizeTextView) rootView.findViewById(R.id.button_rating_text);
        typeButtonText = (AutoResizeTextView) rootView.findViewById(R.id.button_type_text);
        ratingText = (AutoResizeTextView) rootView.findViewById(R.id.rating);
        typeIcon = (ImageView) rootView.findViewById(R.id.type_icon);
        ratingCross = (ImageView) rootView.findViewById(R.id.rating_cross);
        typeCross = (ImageView) rootView.findViewById(R.id.type_cross);
        quickSellAllPrice = (Coins) rootView.findViewById(R.id.quick_sell_all_price);
        quickSellAllButton = (PercentRelativeLayout) rootView.findViewById(R.id.quick_sell_all_button);
        quickSellAllButtonText = (AutoResizeTextView) rootView.findViewById(R.id.quick_sell_all_button_text);

        ratingButtonText.setTypeface(MainActivity.dinCondensed);
        typeButtonText.setTypeface(MainActivity.dinCondensed);

        // Each dialog is handed this fragment so a choice made inside it can reach back into the
        // filter methods.
        ratingDialog = new ClubsAdapter().create((MainActivity) getActivity(), this);
        typeDialog = new PointsProgressView().create((MainActivity) getActivity(), this);
        quickSellDialog = new QuickSellDialog().create((MainActivity) getActivity(), this);

        // The text labels get a touch listener with press colouring, while the chosen value and
        // icon get a plain click listener; both open the same dialog.
        ratingButtonText.setOnTouchListener(new FilterTouchListener("RATING", ratingButtonText));
        typeButtonText.setOnTouchListener(new FilterTouchListener("TYPE", typeButtonText));

        ratingText.setOnClickListener(new FilterClickListener("RATING"));
        typeIcon.setOnClickListener(new FilterClickListener("TYPE"));
        ratingCross.setOnClickListener(new ResetFilterClickListener("RATING"));
        typeCross.setOnClickListener(new ResetFilterClickListener("TYPE"));

        openPackButton = (PercentRelativeLayout) rootView.findViewById(R.id.open_pack_button);
        openPackButtonText = (AutoResizeTextView) rootView.findViewById(R.id.open_pack_button_text);
        openPackButtonText.setTypeface(MainActivity.dinCondensed);
        openPackButton.setOnTouchListener(new OpenPackTouchListener());
        quickSellAllButton.setOnTouchListener(new QuickSellAllTouchListener());
    }

    /**
     * Writes the "no filter" markers only; views, the list and the totals are left unchanged until
     * applyFilters runs.
     */
    public static void resetFilters() {
        filters.put("rating", -1);
        filters.put("type", "null");
    }

    public static void updateQuickSellAllPrice() {
        // No filter shows the value of all duplicate cards; any filter shows only the filtered total.
        // This is static and needs bindViews to have run so quickSellAllPrice is set.
        if (CardUtils.toInt(filters.get("rating")) == -1 && filters.get("type").equals("null")) {
            quickSellAllPrice.set(PlayerDatabase.duplicateCardsPrice);
        } else {
            quickSellAllPrice.set(totalCoins);
        }
    }

    /**
     * Changes only the views: the label is swapped for the number and the cross that clears it;
     * the filters map and the list are left to the caller.
     */
    public void setRatingFilter(int rating) {
        ratingButtonText.setVisibility(View.INVISIBLE);
        ratingText.setText(String.valueOf(rating));
        ratingText.setVisibility(View.VISIBLE);
        ratingCross.setVisibility(View.VISIBLE);
    }

    /**
     * Only updates the display. A type outside the three cases keeps whatever icon was set
     * before.
     */
    public void setTypeFilter(String type) {
        switch (type) {
            case "Non-Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_non_rare);
                break;
            case "Rare":
                typeIcon.setImageResource(R.drawable.my_cards_type_rare);
                break;
            case "Special":
                typeIcon.setImageResource(R.drawable.my_cards_type_special);
                break;
        }
        // The icon is shown even when no case matched, so an unmatched type shows the previous
        // image or none.
        typeButtonText.setVisibility(View.INVISIBLE);
        typeIcon.setVisibility(View.VISIBLE);
        typeCross.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds the list from PlayerDatabase.duplicatedPlayers, and sums coins as price times owned
     * copies for each match. With no filter the list stays empty, so the open pack button shows in
     * place of quick sell.
     */
    public void applyFilters() {
        duplicates = new ArrayList<>();
        totalCoins = 0;
        totalDuplicates = 0;
        // The plain cast needs the stored rating to be an Integer; any other boxed type throws
        // ClassCastException.
        int rating = (int) filters.get("rating");
        String type = filters.get("type").toString();
        if (rating != -1 || !type.equals("null")) {
            for (HashMap<String, Object> p: PlayerDatabase.duplicatedPlayers) {
                // A player passes when its rating matches, or no rating is set, and its type
                // matches. Type "special" also takes any colour that is neither "gold" nor
                // "rare_gold".
                if ((rating == -1 || objectToInt(p.get("rating")) == rating) &&
                        (type.equals("null") || p.get("color").toString().equals(type) ||
                                (type.equals("special") && !p.get("color").toString().equals("gold") && !p.get("color").toString().equals("rare_gold")))) {
                    duplicates.add(p);
                    // Example: a card priced at 400 with 3 copies adds 1200 to totalCoins and 3 to
                    // totalDuplicates.
                    totalCoins += (PriceCalculator.calculatePrice(CardUtils.toInt(p.get("rating")), p.get("color").toString()) * PlayerDatabase.duplicatesCount.get(p.get("id").toString()));
                    totalDuplicates += PlayerDatabase.duplicatesCount.get(p.get("id").toString());
                }
            }
        }
        // The two bottom buttons swap places: open pack when nothing is listed, quick sell when
        // something is.
        if (duplicates.isEmpty()) {
            openPackButton.setVisibility(View.VISIBLE);
            quickSellAllButton.setVisibility(View.INVISIBLE);
        } else {
            openPackButton.setVisibility(View.INVISIBLE);
            quickSellAllButton.setVisibility(View.VISIBLE);
        }
        updateQuickSellAllPrice();
        Runtime.getRuntime().gc();
    }

    /**
     * Sells every card in the current filtered list. It lowers the shared counts and rating and
     * rarity groups for each, drops the cards from duplicatedPlayers, saves the new copy counts
     * and pays out the coins.
     */
    public void quickSellAll() {
        duplicateIds = new HashSet<>();
        int quickSellAllPoints = 0;
        for (HashMap<String, Object> player: duplicates) {
            String id = player.get("id").toString();
            int rating = CardUtils.toInt(player.get("rating"));
            String color = player.get("color").toString();
            duplicateIds.add(id);
            int price = PriceCalculator.calculatePrice(rating, color);
            // The copy count is read here and on the next line, so both reads must come before the
            // put below clears it.
            quickSellAllPoints += price * PlayerDatabase.duplicatesCount.get(id);
            // Example: 3 copies at 400 each add 1200 to quickSellAllPoints and take 3 off
            // duplicateCardsCount.
            PlayerDatabase.duplicateCardsCount -= PlayerDatabase.duplicatesCount.get(id);
            // The entry is kept with a null value rather than removed, and the map is then saved
            // to preferences in that state.
            PlayerDatabase.duplicatesCount.put(id, null);
            // index 0 holds rating 99
            PlayerDatabase.ratingGroups.get(24 - (rating - 75)).decrement();
            // Rarity groups are indexed 0 for "gold", 1 for "rare_gold" and 2 for every other
            // colour, the same split used by the special type filter.
            if (color.equals("gold")) {
                PlayerDatabase.rarityGroupsOwned.get(0).decrement();
            } else if (color.equals("rare_gold")) {
                PlayerDatabase.rarityGroupsOwned.get(1).decrement();
            } else {
                PlayerDatabase.rarityGroupsOwned.get(2).decrement();
            }
            // Called once per sold card, so the rating and rarity views refresh as each group is
            // decremented.
            updateDuplicateCounts();
        }
        duplicates = new ArrayList<>();
        // An explicit Iterator is used so entries can be removed while walking the list, which a
        // for-each loop would reject with ConcurrentModificationException.
        Iterator<HashMap<String, Object>> playerIterator = PlayerDatabase.duplicatedPlayers.iterator();
        while (playerIterator.hasNext()) {
            HashMap<String, Object> player = playerIterator.next();
            if (duplicateIds.contains(player.get("id").toString())) {
                playerIterator.remove();
            }
        }
        // The overall duplicate value drops by the amount sold, so an unfiltered price display
        // stays in step.
        PlayerDatabase.duplicateCardsPrice -= quickSellAllPoints;
        totalCoins -= quickSellAllPoints;
        updateQuickSellAllPrice();
        adapter.notifyDataSetChanged();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.instance).edit();
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The whole count map is written as JSON under "duplicates_count"; apply saves it in the
        // background without blocking this call.
        editor.putString("duplicates_count", gson.toJson(PlayerDatabase.duplicatesCount));
        editor.apply();
        MainActivity.coins.addCoins(quickSellAllPoints);
        // The list is now empty, so the buttons are set to the empty-list state without calling
        // applyFilters again.
        openPackButton.setVisibility(View.VISIBLE);
        quickSellAllButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Each target is checked for null first, since the rating and rarity views may not exist yet.
     * Only the gold progress view is checked, so the other two are taken to exist whenever it
     * does.
     */
    public static void updateDuplicateCounts() {
        if (ClubsAdapter.instance != null) {
            ClubsAdapter.instance.notifyItemRangeChanged(0, PlayerDatabase.ratingGroups.size());
        }
        if (PointsProgressView.goldProgress != null ) {
            PointsProgressView.goldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(0));
            PointsProgressView.rareGoldProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(1));
            PointsProgressView.specialProgress.setNoTotal(PlayerDatabase.rarityGroupsOwned.get(2));
        }
    }

    /*
     * Listeners
     */

    private class FilterTouchListener implements View.OnTouchListener {
        String filterType;
        AutoResizeTextView textView;
        /**
         * Bounds in parent coordinates, caught on ACTION_DOWN and used by the later UP and MOVE
         * events of the same gesture.
         */
        Rect touchArea;

        public FilterTouchListener(String filterType, AutoResizeTextView textView) {
            this.filterType = filterType;
            this.textView = textView;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Example: a view at left 100, top 50 touched at local (20, 10) is tested as
                    // the point (120, 60) against these parent-space bounds.
                    touchArea = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    textView.setTextColor(getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    // The dialog opens only if the finger is lifted inside the view, so dragging
                    // off the button cancels the tap.
                    if (touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        switch (filterType) {
                            case "RATING":
                                ratingDialog.show();
                                // Sizing is applied after show, so the window exists; example: a
                                // screen height of 1920 gives round(1881.6) = 1882 pixels.
                                ratingDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                                break;
                            case "TYPE":
                                typeDialog.show();
                                typeDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                                break;
                        }
                    }
                    textView.setTextColor(getResources().getColor(R.color.black));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Moving out of the bounds clears the highlight and moving back in restores
                    // it, so the colour matches whether a lift would count.
                    if (!touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        textView.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.gold));
                    }
                    return true;
            }
            // Other actions, such as cancel, are not consumed and leave the text colour as it was.
            return false;
        }
    }

    private class FilterClickListener implements View.OnClickListener {
        String filterType;

        public FilterClickListener(String filterType) {
            this.filterType = filterType;
        }

        @Override
        public void onClick(View v) {
            switch (filterType) {
                case "RATING":
                    ratingDialog.show();
                    ratingDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    break;
                case "TYPE":
                    typeDialog.show();
                    typeDialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
                    break;
            }
        }
    }

    private class ResetFilterClickListener implements View.OnClickListener {
        String filterType;

        public ResetFilterClickListener(String filterType) {
            this.filterType = filterType;
        }

        @Override
        public void onClick(View v) {
            switch (filterType) {
                case "RATING":
                    // Clearing a filter writes its "none" marker, restores the label, and
                    // recomputes the list so the other filter alone decides what is shown.
                    filters.put("rating", -1);
                    ratingButtonText.setVisibility(View.VISIBLE);
                    ratingText.setText("");
                    ratingText.setVisibility(View.INVISIBLE);
                    ratingCross.setVisibility(View.INVISIBLE);

                    DuplicatesFragment.this.applyFilters();
                    adapter.notifyDataSetChanged();
                    break;
                case "TYPE":
                    filters.put("type", "null");
                    typeButtonText.setVisibility(View.VISIBLE);
                    // The icon bitmap is cleared, so setTypeFilter must set it again when a type
                    // is next chosen.
                    typeIcon.setImageBitmap(null);
                    typeIcon.setVisibility(View.INVISIBLE);
                    typeCross.setVisibility(View.INVISIBLE);

                    DuplicatesFragment.this.applyFilters();
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    private class OpenPackTouchListener implements View.OnTouchListener {
        Rect touchArea;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchArea = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    // Pressed colour given as an ARGB hex string; it is swapped back to the normal
                    // gold on lift or on leaving the bounds.
                    openPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    return true;
                case MotionEvent.ACTION_UP:
                    openPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    // Opens the pack screen only when the lift lands inside the button's bounds.
                    if (touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        ((MainActivity) getActivity()).showFragment("PACK_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        openPackButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        openPackButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    return true;
            }
            return false;
        }
    }

    private class QuickSellAllTouchListener implements View.OnTouchListener {
        Rect touchArea;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchArea = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                    quickSellAllButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    return true;
                case MotionEvent.ACTION_UP:
                    quickSellAllButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    if (touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        // Example: 4 copies worth 12500 give "Quick sell 4 duplicates for 12,500
                        // coins", with grouping from the default locale; the sale happens only if
                        // the dialog is confirmed.
                        new DeletePackDialog().show((MainActivity) getActivity(), "QUICK_SELL_ALL", "QUICK SELL ALL",
                                "Quick sell " + totalDuplicates + " duplicates for " + String.format("%,d", totalCoins) + " coins");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (!touchArea.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                        quickSellAllButtonText.setTextColor(getActivity().getResources().getColor(R.color.next_pack_button_gold));
                    } else {
                        quickSellAllButtonText.setTextColor(Color.parseColor("#7Fe3cf80"));
                    }
                    return true;
            }
            return false;
        }
    }

    /**
     * Accepts Double or Long by truncating with intValue, so 85.0 gives 85; anything else is
     * unboxed as an Integer.
     */
    private int objectToInt(Object o) {
        if (o instanceof Double) {
            return ((Double) o).intValue();
        } else if (o instanceof Long) {
            return ((Long) o).intValue();
        }
        // A null throws NullPointerException and any other non-Integer throws ClassCastException,
        // which would abort applyFilters.
        return (int) o;
    }
}
