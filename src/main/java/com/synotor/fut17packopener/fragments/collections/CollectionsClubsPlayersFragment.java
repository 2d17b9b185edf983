/*
 * Supplies PlayersGridFragment with one club's screen name, title and player list, looked up in
 * PlayerDatabase by the static clubId that CollectionsClubsFragment writes before it opens this
 * screen.
 */
package com.synotor.fut17packopener.fragments.collections;

import com.synotor.fut17packopener.cardtypes.PlayerDatabase;

import java.util.HashMap;
import java.util.List;

/**
 * The players of one club collection, titled with the club's name.
 */
public class CollectionsClubsPlayersFragment extends PlayersGridFragment {

    /**
     * The club shown, set by CollectionsClubsFragment before it opens this screen.
     */
    public static int clubId;

    public CollectionsClubsPlayersFragment() {
    }

    @Override
    String screenName() {
        return "COLLECTIONS_CLUBS_PLAYERS_FRAGMENT";
    }

    @Override
    String title() {
        // The title is the name from the club's clubStats entry, the same name that the club's row
        // showed.
        return PlayerDatabase.clubStats.get(clubId).get("name").toString();
    }

    @Override
    List<HashMap<String, Object>> players() {
        return PlayerDatabase.clubPlayers.get(clubId);
    }
}
