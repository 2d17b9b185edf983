/*
 * Keeps eleven position labels and pairs each with a card of the owning fragment's list by index.
 * Each label shows the slot's position name and is coloured by the position fit that
 * ChemistryCalculator stores on the card. An instance serves either the squad-builder fragment or
 * the SBC pack fragment, and squadFragment is tested first. bindPositionViews builds the
 * card-to-label map and must run before placeCard.
 */
package com.synotor.fut17packopener.cardtypes;

import android.view.View;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.customViews.PositionDisplay;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PositionDisplayManager {
    MainActivity activity;
    com.synotor.fut17packopener.fragments.SquadBuilderFragment squadFragment;
    com.synotor.fut17packopener.fragments.sbc.PackFragment packFragment;
    /**
     * Keyed by card object; rebuilt by each bindPositionViews call.
     */
    public HashMap<CardSmall, PositionDisplay> cardPositions;
    List<CardSmall> cards;
    PositionDisplay position1;
    PositionDisplay position2;
    PositionDisplay position3;
    PositionDisplay position4;
    PositionDisplay position5;
    PositionDisplay position6;
    PositionDisplay position7;
    PositionDisplay position8;
    PositionDisplay position9;
    PositionDisplay position10;
    PositionDisplay position11;
    List<PositionDisplay> positionViews;

    public PositionDisplayManager(MainActivity activity, com.synotor.fut17packopener.fragments.SquadBuilderFragment squadFragment) {
        this.squadFragment = squadFragment;
        this.activity = activity;
        // Shares the fragment's card list, so index i always refers to that list's current card at
        // i.
        this.cards = this.squadFragment.cards;
    }

    public PositionDisplayManager(MainActivity activity, com.synotor.fut17packopener.fragments.sbc.PackFragment packFragment) {
        this.packFragment = packFragment;
        this.activity = activity;
        // Takes the pack fragment's static card list, shared by every manager built this way.
        this.cards = com.synotor.fut17packopener.fragments.sbc.PackFragment.cards;
    }

    /**
     * Must run before placeCard, which reads cardPositions. The view must contain pos_1
     * to pos_11.
     */
    public void bindPositionViews(View v) {
        position1 = (PositionDisplay) v.findViewById(R.id.pos_1);
        position2 = (PositionDisplay) v.findViewById(R.id.pos_2);
        position3 = (PositionDisplay) v.findViewById(R.id.pos_3);
        position4 = (PositionDisplay) v.findViewById(R.id.pos_4);
        position5 = (PositionDisplay) v.findViewById(R.id.pos_5);
        position6 = (PositionDisplay) v.findViewById(R.id.pos_6);
        position7 = (PositionDisplay) v.findViewById(R.id.pos_7);
        position8 = (PositionDisplay) v.findViewById(R.id.pos_8);
        position9 = (PositionDisplay) v.findViewById(R.id.pos_9);
        position10 = (PositionDisplay) v.findViewById(R.id.pos_10);
        position11 = (PositionDisplay) v.findViewById(R.id.pos_11);
        // Label pos_1 pairs with the card at index 0, and so on; the card list needs at least 11
        // entries.
        positionViews = Arrays.asList(
                position1,
                position2,
                position3,
                position4,
                position5,
                position6,
                position7,
                position8,
                position9,
                position10,
                position11
        );
        cardPositions = null;
        // A fresh map replaces the old one, so binding a new view never leaves labels from an
        // earlier view in it.
        cardPositions = new HashMap<>();
        for (int i = 0; i<11; i++) {
            positionViews.get(i).setTypeface(MainActivity.dinCondensed);
            cardPositions.put(cards.get(i), positionViews.get(i));
        }
        // The label text is the slot's position name from the owning fragment's positionMap, not
        // the card's own position.
        if (squadFragment != null)
            for (Map.Entry<CardSmall, PositionDisplay> entry : cardPositions.entrySet())
                cardPositions.get(entry.getKey()).setText(squadFragment.positionMap.positions.get(entry.getKey()));
        else
            for (Map.Entry<CardSmall, PositionDisplay> entry : cardPositions.entrySet())
                cardPositions.get(entry.getKey()).setText(packFragment.positionMap.positions.get(entry.getKey()));
    }

    public void placeCard(CardSmall c) {
        // Cards outside the list are ignored. Call this after ChemistryCalculator.update so the
        // position fit it reads is current.
        if (cards.contains(c)) {
            // Colours by fit value. Example: a CB card in the RB slot has fit 1 and turns orange;
            // 0 or less is red, and 3 is green.
            if (c.getPositionChem() <= 0)
                cardPositions.get(c).setColor(activity.getResources().getColor(R.color.link_red));
            else if (c.getPositionChem() == 1 || c.getPositionChem() == 2)
                cardPositions.get(c).setColor(activity.getResources().getColor(R.color.link_orange));
            else
                cardPositions.get(c).setColor(activity.getResources().getColor(R.color.link_green));
        }
    }
}
