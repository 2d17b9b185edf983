/*
 * Runs the offer exchange of a trade between two linked devices. Tapping one of my slots opens
 * DUPLICATES in trading mode through the static flags, and pick fills that slot, takes the
 * duplicate out of the duplicates through moveDuplicate and sends an add message. The partner's
 * messages arrive in onMessage and fill the partner slots, counts and coins. trade runs only once
 * both accepted flags are set, whichever is set last, then applies the exchange to PlayerDatabase
 * and stores it. goBack always ends the session: untraded offers return to the duplicates, every
 * slot and amount is cleared and the link closes.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.CardOutlined;
import com.synotor.fut17packopener.customViews.Coins;
import com.synotor.fut17packopener.customViews.CoinsTradingButton;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.helpers.sorting.SpecialCardComparator;
import com.synotor.fut17packopener.models.CollectionSection;
import com.synotor.fut17packopener.models.Counter;
import com.synotor.fut17packopener.utils.CardUtils;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.util.Collections;
import java.util.HashMap;

/**
 * Trade screen with the card slots and coins offered by both traders. Each side offers up to
 * three duplicates and some coins; once both have accepted the same offers, each side applies the
 * trade, stores it and returns to the first trading screen.
 */
public class TradingSecondFragment extends Fragment {

    /**
     * Set while DUPLICATES is used to pick a card for a trade: DUPLICATES then shows its title and
     * its toolbar button returns here.
     */
    public static boolean openedFromTrading;
    /**
     * The slot that was tapped. CardOutlined stores it before DUPLICATES is shown.
     */
    public static CardOutlined sourceCard;
    /**
     * Hides the bottom buttons of DUPLICATES while a card is picked for a trade.
     */
    public static boolean hideBottomButtons;

    /**
     * The pagePrefix of each offer slot, so a slot's messages are "card1_add", "card1_delete" and
     * so on. The partner's slots are matched by the same prefixes.
     */
    static final String[] PREFIXES = {"card1", "card2", "card3"};

    /**
     * Read from the partner's adapter name by TradingFirstFragment when the link is made.
     */
    String partnerName;
    /**
     * The partner's club. It is shown together with partnerName on every visit, since the view
     * itself is built only once.
     */
    int partnerClubId;

    /**
     * Inflated once and kept, so the offers survive a trip to DUPLICATES and back.
     */
    View rootView;
    ImageLoader imageLoader;
    /**
     * My three offer slots, where index i uses PREFIXES[i]. A filled slot holds a duplicate that
     * pick has already taken out of the duplicates.
     */
    CardOutlined[] mySlots = new CardOutlined[3];
    CardOutlined[] partnerSlots = new CardOutlined[3];
    /**
     * How many copies each partner slot offers: a duplicate is offered as its whole row.
     */
    int[] partnerCounts = new int[3];
    /**
     * My coin offer. Its coins field is the amount trade pays out.
     */
    CoinsTradingButton coinsButton;
    Coins partnerCoinsView;
    /**
     * The partner's offered coins, parsed from their coins message. trade adds this amount and
     * goBack sets it back to zero.
     */
    int partnerCoins;
    TextView partnerStatus;
    TextView acceptButton;
    /**
     * offerChanged clears both flags on any change of offer, so an accept only counts for the
     * offer as it stood when it was given.
     */
    boolean accepted;
    boolean partnerAccepted;

    public TradingSecondFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflation is guarded. The bar update, the trading flags and the partner header
        // run on every visit, so a new partner or a return from DUPLICATES is shown.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_second, container, false);
            bindViews();
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_SECOND_FRAGMENT");
        // Set again on every visit because goBack clears them. While they are set, DUPLICATES
        // opened from a slot picks a card for the trade.
        openedFromTrading = true;
        hideBottomButtons = true;
        ((TextView) rootView.findViewById(R.id.partner_name)).setText(partnerName);
        ((ImageView) rootView.findViewById(R.id.partner_badge)).setImageBitmap(imageLoader.load("", "club_" + partnerClubId, "Clubs"));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The kept view still sits in its old container. It is detached so the next onCreateView
        // can return it again, because a view that already has a parent cannot be added to
        // another.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void bindViews() {
        // The loader needs the activity, so it is created here, once the view exists.
        imageLoader = new ImageLoader((MainActivity) getActivity());
        int[] mySlotIds = {R.id.my_card_1, R.id.my_card_2, R.id.my_card_3};
        int[] partnerSlotIds = {R.id.partner_card_1, R.id.partner_card_2, R.id.partner_card_3};
        for (int i = 0; i < 3; i++) {
            mySlots[i] = (CardOutlined) rootView.findViewById(mySlotIds[i]);
            // The prefix decides which add and delete headers this slot sends when it changes.
            mySlots[i].pagePrefix = PREFIXES[i];
            // The partner's offer is only shown: its slots open nothing.
            partnerSlots[i] = (CardOutlined) rootView.findViewById(partnerSlotIds[i]);
            partnerSlots[i].outlineView.setOnTouchListener(null);
        }
        coinsButton = (CoinsTradingButton) rootView.findViewById(R.id.my_coins);
        // The keyboard's Done clears the focus too, so either way the amount is clamped and sent.
        coinsButton.valueEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) coinsButton.formatEditText();
            }
        });
        partnerCoinsView = (Coins) rootView.findViewById(R.id.partner_coins);
        partnerStatus = (TextView) rootView.findViewById(R.id.partner_status);
        ((TextView) rootView.findViewById(R.id.partner_name)).setTypeface(MainActivity.dinCondensed);
        acceptButton = (TextView) rootView.findViewById(R.id.trading_button);
        acceptButton.setTypeface(MainActivity.dinCondensedBold);
        acceptButton.setOnTouchListener(new DeletePackDialog.TapListener() {
            @Override
            public void onTap() {
                accepted = true;
                acceptButton.setText(R.string.trading_waiting);
                // The accept goes out before trade runs. The partner therefore learns of it even
                // when this tap completes the trade and goBack closes the link.
                MainActivity.instance.tradingFirstFragment.write("{\"header\":\"accept\"}");
                trade();
            }
        });
    }

    /**
     * Called by DuplicatesAdapter when a row is tapped in trading mode. The duplicate fills the
     * slot that opened DUPLICATES and leaves the duplicates, the reverse of CardOutlined's delete.
     * It is offered as its whole row, so the message carries its count.
     */
    public void pick(HashMap<String, Object> player) {
        // sourceCard must already have been set by the tapped slot. It is filled first because its
        // pagePrefix names the header of the message.
        sourceCard.set(player);
        // moveDuplicate only reads duplicatesCount, so the count sent below is still the row's
        // full count; for example, 3 copies are offered as one slot.
        moveDuplicate(player, -1);
        // Redraws DUPLICATES now that the row has left its lists.
        DuplicatesFragment.adapter.refresh();
        HashMap<String, String> message = new HashMap<>();
        message.put("header", sourceCard.pagePrefix + "_add");
        message.put("player", player.get("id").toString());
        message.put("count", String.valueOf(PlayerDatabase.duplicatesCount.get(player.get("id").toString())));
        MainActivity.instance.tradingFirstFragment.sendJson(new Gson().toJson(message));
        // Returns to this screen, which reuses its kept view, so the other slots keep their
        // offers.
        MainActivity.instance.showFragment("TRADING_SECOND_FRAGMENT");
    }

    /**
     * Takes an offered duplicate out of the duplicates (sign -1) or puts it back (sign 1): its
     * price times its count, its place in duplicatedPlayers and its rating and rarity groups.
     */
    static void moveDuplicate(HashMap<String, Object> player, int sign) {
        // Both directions move the same amount: the price of the rating and colour times the row's
        // count in duplicatesCount.
        int rating = CardUtils.toInt(player.get("rating"));
        String color = player.get("color").toString();
        // Example: a price of 1000 with 3 copies and sign -1 gives -3000, which is taken from both
        // totals; putting the card back adds the same 3000.
        int value = sign * PriceCalculator.calculatePrice(rating, color) * PlayerDatabase.duplicatesCount.get(player.get("id").toString());
        PlayerDatabase.duplicateCardsPrice += value;
        DuplicatesFragment.totalCoins += value;
        // Ratings from 75 to 99 map to indices 24 down to 0; for example, 99 maps to 0 and 80 maps
        // to 19.
        Counter ratingGroup = PlayerDatabase.ratingGroups.get(24 - (rating - 75));
        // gold is group 0, rare_gold is group 1 and every other colour is group 2.
        CollectionSection rarityGroup = PlayerDatabase.rarityGroupsOwned.get(color.equals("gold") ? 0 : color.equals("rare_gold") ? 1 : 2);
        if (sign > 0) {
            PlayerDatabase.duplicatedPlayers.add(player);
            // The list is sorted again after each add so it keeps SpecialCardComparator's order.
            Collections.sort(PlayerDatabase.duplicatedPlayers, new SpecialCardComparator());
            ratingGroup.increment();
            rarityGroup.increment();
        } else {
            PlayerDatabase.duplicatedPlayers.remove(player);
            DuplicatesFragment.duplicates.remove(player);
            ratingGroup.decrement();
            rarityGroup.decrement();
        }
        DuplicatesFragment.updateDuplicateCounts();
    }

    /**
     * A message from the partner, handed over on the main thread by TradingFirstFragment. Any
     * change of the partner's offer takes back both accepts.
     */
    void onMessage(HashMap<String, String> message) {
        String header = message.get("header");
        // An accept changes no offer, so it is the only header that leaves the flags standing. It
        // completes the trade if this side has already accepted.
        if (header.equals("accept")) {
            partnerAccepted = true;
            partnerStatus.setVisibility(View.VISIBLE);
            trade();
            return;
        }
        // Every other header, delete included, clears both accepts before it is applied.
        offerChanged();
        if (header.equals("coins")) {
            // The amount comes as CoinsTradingButton shows it, with grouping separators.
            partnerCoins = Integer.parseInt(message.get("coins").replaceAll("\\D", ""));
            partnerCoinsView.set(partnerCoins);
        }
        for (int i = 0; i < 3; i++) {
            if (header.equals(PREFIXES[i] + "_add")) {
                // The id is looked up in this side's playersById. The count says how many copies
                // trade will receive.
                partnerSlots[i].set(PlayerDatabase.playersById.get(message.get("player")));
                partnerCounts[i] = Integer.parseInt(message.get("count"));
                // Only the partner can withdraw this card, by sending their own delete message.
                partnerSlots[i].deleteButton.setVisibility(View.INVISIBLE);
            } else if (header.equals(PREFIXES[i] + "_delete")) {
                // partnerCounts keeps its old value, but trade only receives from slots that still
                // hold a player.
                partnerSlots[i].resetCard();
            }
        }
    }

    /**
     * Clears both accepts and hides the partner's accepted status. It runs on every offer change
     * and from goBack.
     */
    void offerChanged() {
        accepted = false;
        partnerAccepted = false;
        acceptButton.setText(R.string.trading_accept);
        partnerStatus.setVisibility(View.INVISIBLE);
    }

    /**
     * Once both sides have accepted, the offered duplicates leave, the partner's players join the
     * cards as many times as offered, the coins change hands, and all of it is stored.
     */
    private void trade() {
        // Runs on the second of the two accepts, whether that is my tap or the partner's message.
        if (!accepted || !partnerAccepted) return;
        for (CardOutlined slot : mySlots) {
            HashMap<String, Object> player = slot.card.getPlayer();
            if (player != null) {
                // Its price, list entry and groups already left when it was picked.
                PlayerDatabase.duplicateCardsCount -= PlayerDatabase.duplicatesCount.remove(player.get("id").toString());
                // Emptied so that goBack, called at the end, does not put the traded card back.
                slot.resetCard();
            }
        }
        for (int i = 0; i < 3; i++) {
            // receive runs once per offered copy. A count of 3 for an unowned player makes it
            // owned once and adds two duplicates.
            for (int n = 0; partnerSlots[i].card.getPlayer() != null && n < partnerCounts[i]; n++) receive(partnerSlots[i].card.getPlayer());
        }
        // Net coins: receiving 500 while offering 200 adds 300, and a negative result takes coins
        // away.
        MainActivity.coins.addCoins(partnerCoins - coinsButton.coins);
        // Only the duplicate counts and the owned-id string are written here. apply stores them in
        // the background.
        MainActivity.instance.sharedPreferences.edit()
                .putString("duplicates_count", new Gson().toJson(PlayerDatabase.duplicatesCount))
                .putString("MY_PLAYERS_IDS_STRING", PlayerDatabase.myPlayerIdsString)
                .apply();
        // goBack also clears both accepts, so a later accept message cannot run trade a second
        // time.
        goBack();
    }

    /**
     * A traded copy joins the cards as a pack's players do: a new one becomes owned, an owned
     * one becomes one more duplicate.
     */
    private void receive(HashMap<String, Object> player) {
        String id = player.get("id").toString();
        // myPlayerIds decides ownership; an id that is not in it is a first copy.
        if (!PlayerDatabase.myPlayerIds.contains(id)) {
            PlayerDatabase.myPlayerIds.add(id);
            // The id string grows as a comma-terminated list such as "12,34,", and it is the value
            // trade stores.
            PlayerDatabase.myPlayerIdsString += id + ",";
            PlayerDatabase.myPlayers.add(player);
            Collections.sort(PlayerDatabase.myPlayers, new SpecialCardComparator());
            return;
        }
        // Every copy after the first counts as one more duplicate card.
        PlayerDatabase.duplicateCardsCount += 1;
        if (PlayerDatabase.duplicatesCount.get(id) == null) {
            PlayerDatabase.duplicatesCount.put(id, 1);
            // The count is set to 1 before moveDuplicate, which multiplies the price by it. That
            // adds exactly one copy's price, along with the list entry and the group counts.
            moveDuplicate(player, 1);
        } else {
            PlayerDatabase.duplicatesCount.put(id, PlayerDatabase.duplicatesCount.get(id) + 1);
            // An existing row only grows by one copy's price, with no new list entry or group
            // count.
            PlayerDatabase.duplicateCardsPrice += PriceCalculator.calculatePrice(CardUtils.toInt(player.get("rating")), player.get("color").toString());
        }
    }

    /**
     * The toolbar back arrow of this screen, and the end of a trade: the link closes, offered
     * cards that were not traded go back into the duplicates, and the first trading screen shows.
     */
    public void goBack() {
        for (CardOutlined slot : mySlots) {
            // Slots that are still filled here were not traded. moveDuplicate with sign 1 adds
            // back their price times count, their list entry and their groups.
            if (slot.card.getPlayer() != null) {
                moveDuplicate(slot.card.getPlayer(), 1);
                slot.resetCard();
            }
        }
        for (CardOutlined slot : partnerSlots) slot.resetCard();
        // Both the stored amount and the shown text are reset, so the next trade starts from 0
        // coins.
        coinsButton.coins = 0;
        coinsButton.valueEdit.setText("0");
        partnerCoins = 0;
        partnerCoinsView.set(0);
        offerChanged();
        // Cleared so that DUPLICATES behaves as usual again outside trading.
        openedFromTrading = false;
        hideBottomButtons = false;
        MainActivity.instance.tradingFirstFragment.closeLink();
        MainActivity.instance.showFragment("TRADING_FIRST_FRAGMENT");
    }
}
