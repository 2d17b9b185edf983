/*
 * Supplies PlayersGridFragment with one card type's screen name, title and player list, all looked
 * up by the static color that CollectionsCardsFragment sets before it opens this screen.
 */
package com.synotor.fut17packopener.fragments.collections;

import com.synotor.fut17packopener.cardtypes.CardTypeResources;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.HashMap;
import java.util.List;

/**
 * The players of one card type collection, titled with the type's label.
 */
public class CollectionsCardsPlayersFragment extends PlayersGridFragment {

    /**
     * The card type shown, set by CollectionsCardsFragment before it opens this screen.
     */
    public static String color;

    public CollectionsCardsPlayersFragment() {
    }

    @Override
    String screenName() {
        return "COLLECTIONS_CARDS_PLAYERS_FRAGMENT";
    }

    @Override
    String title() {
        // The label is looked up by color on every visit, so a color set since the last visit
        // retitles the same view.
        return CardTypeResources.displayNames.get(color);
    }

    @Override
    List<HashMap<String, Object>> players() {
        return PlayerDatabase.rarityPlayers.get(color);
    }
}
