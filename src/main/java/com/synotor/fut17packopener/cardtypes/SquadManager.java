/*
 * Collects the eleven slot views once in init. On each update, every placed card is compared with
 * every other placed card, and a link score is written onto each one through setLinksChem. init
 * must run before update or clear, because until then the list is null. The score depends only on
 * club, league and nation ids, never on slot order or formation.
 */
package com.synotor.fut17packopener.cardtypes;

import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardSmall;

import java.util.Arrays;
import java.util.List;

/**
 * Works out how strongly each placed card links with the rest of the squad, which
 * ChemistryCalculator reads back through CardSmall.getLinksChem.
 */
public class SquadManager {

    /**
     * Holds the slots in card_1 to card_11 order. It stays null until init runs.
     */
    List<CardSmall> cards;

    /**
     * The activity argument is not kept.
     */
    public SquadManager(MainActivity activity) {
    }

    /**
     * Takes card_1 to card_11 from root. Every placed card links with every other one, so the
     * formation does not change the links.
     */
    public void init(View root, String formation) {
        cards = Arrays.asList(
                (CardSmall) root.findViewById(R.id.card_1),
                (CardSmall) root.findViewById(R.id.card_2),
                (CardSmall) root.findViewById(R.id.card_3),
                (CardSmall) root.findViewById(R.id.card_4),
                (CardSmall) root.findViewById(R.id.card_5),
                (CardSmall) root.findViewById(R.id.card_6),
                (CardSmall) root.findViewById(R.id.card_7),
                (CardSmall) root.findViewById(R.id.card_8),
                (CardSmall) root.findViewById(R.id.card_9),
                (CardSmall) root.findViewById(R.id.card_10),
                (CardSmall) root.findViewById(R.id.card_11));
    }

    /**
     * A placed card (club id not -1) gets the mean, over the other placed cards, of how many of
     * club, league and nation it shares with each, so 0 to 3. For example, with two others, one
     * sharing league and nation and one sharing nothing, it gets 1.0. A card placed alone gets 0.
     * Empty slots get -1, as CardSmall.clear leaves them.
     */
    public void update() {
        for (CardSmall card : cards) {
            // A club id of -1 marks an empty slot. The same test below applies it to the cards
            // being compared against.
            if (card.getClubId() == -1) {
                card.setLinksChem(-1.0);
                continue;
            }
            int others = 0;
            int shared = 0;
            for (CardSmall other : cards) {
                // Skipping the card itself by reference stops it from counting three shared
                // attributes with itself.
                if (other == card || other.getClubId() == -1) {
                    continue;
                }
                others++;
                if (other.getClubId() == card.getClubId()) shared++;
                if (other.getLeagueId() == card.getLeagueId()) shared++;
                if (other.getNationId() == card.getNationId()) shared++;
            }
            // The zero check avoids a division by zero when only this card is placed. Example:
            // three others sharing 3, 2 and 1 attributes give 6 / 3 = 2.0.
            card.setLinksChem(others == 0 ? 0.0 : (double) shared / others);
        }
    }

    /**
     * Same as update. Callers use the two after any change to the squad.
     */
    public void clear() {
        update();
    }
}
