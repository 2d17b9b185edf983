/*
 * Works out squad chemistry. For each placed card it looks up how well the card's own position
 * fits the slot it sits in, and turns the link strength into a level from 0 to 3. It combines the
 * two into a score from 1 to 10 and adds the scores into a total capped at 100. The total is
 * written to the owning fragment and shown in the main activity's text and progress bar. Each
 * instance serves either a squad-builder fragment or an SBC pack fragment: the constructor sets
 * one reference, the other stays null, and every branch tests squadFragment first. The card list
 * is shared with that fragment, and slot positions come from its positionMap.
 */
package com.synotor.fut17packopener.cardtypes;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.customViews.CardSmall;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ChemistryCalculator {
    /**
     * Running sum for the current update call, reset at its start and never above 100.
     */
    int totalChemistry;
    List<CardSmall> cards;
    com.synotor.fut17packopener.fragments.SquadBuilderFragment squadFragment;
    com.synotor.fut17packopener.fragments.sbc.PackFragment packFragment;
    HashMap<String, List<Integer>> chemistryTable;
    HashMap<String, Integer> positionIndices;
    /**
     * Scratch values overwritten for each card inside applyChemistry; nothing reads them between
     * calls.
     */
    String slotPosition;
    String position;

    /**
     * Shares the fragment's own card list, so update always sees the squad's current
     * cards.
     */
    public ChemistryCalculator(com.synotor.fut17packopener.fragments.SquadBuilderFragment squadFragment) {
        this.squadFragment = squadFragment;
        cards = this.squadFragment.cards;
        initTables();
    }

    public ChemistryCalculator(com.synotor.fut17packopener.fragments.sbc.PackFragment packFragment) {
        this.packFragment = packFragment;
        // Takes the pack fragment's static card list, so all calculators built this way share one
        // list.
        cards = com.synotor.fut17packopener.fragments.sbc.PackFragment.cards;
        initTables();
    }

    /**
     * Recomputes everything from scratch, so call it again after cards, slots or link values
     * change.
     */
    public void update() {
        totalChemistry = 0;
        // applyChemistry writes the owning fragment's total only for placed cards, so an empty
        // squad needs it zeroed here.
        if (squadFragment != null)
            squadFragment.totalChemistry = 0;
        else
            packFragment.totalChemistry = 0;
        for (CardSmall c : cards) {
            applyChemistry(c);
        }
        // These are the activity's static views; updating them means update must run on the UI
        // thread.
        MainActivity.chemistryValue.setText(Integer.toString(totalChemistry));
        MainActivity.chemistryProgressBar.setProgress(totalChemistry);
    }

    private void initTables() {
        // Row: position of the slot; column: the card's own position (see positionIndices); value: position fit 0-3
        chemistryTable = new HashMap<>();
        // Example: a CB card in the RB slot reads row RB, column 2, which gives 1.
        chemistryTable.put("GK", Arrays.asList(3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("RB", Arrays.asList(0, 3, 1, 1, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("CB", Arrays.asList(0, 1, 3, 1, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("LB", Arrays.asList(0, 1, 1, 3, 0, 2, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("RWB", Arrays.asList(0, 2, 0, 0, 3, 1, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0, 0));
        chemistryTable.put("LWB", Arrays.asList(0, 0, 0, 2, 1, 3, 0, 0, 0, 0, 1, 0, 1, 0, 0, 0, 0));
        chemistryTable.put("CDM", Arrays.asList(0, 0, 1, 0, 0, 0, 3, 2, 1, 0, 0, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("CM", Arrays.asList(0, 0, 0, 0, 0, 0, 2, 3, 2, 1, 1, 0, 0, 0, 0, 0, 0));
        chemistryTable.put("CAM", Arrays.asList(0, 0, 0, 0, 0, 0, 1, 2, 3, 0, 0, 0, 0, 2, 0, 0, 0));
        chemistryTable.put("RM", Arrays.asList(0, 1, 0, 0, 1, 0, 0, 1, 0, 3, 1, 2, 0, 0, 1, 0, 0));
        chemistryTable.put("LM", Arrays.asList(0, 0, 0, 1, 0, 1, 0, 1, 0, 1, 3, 0, 2, 0, 0, 1, 0));
        chemistryTable.put("RW", Arrays.asList(0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 0, 3, 1, 0, 2, 0, 0));
        chemistryTable.put("LW", Arrays.asList(0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 2, 1, 3, 0, 0, 2, 0));
        chemistryTable.put("CF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 0, 0, 3, 1, 1, 2));
        chemistryTable.put("RF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 0, 1, 3, 1, 1));
        chemistryTable.put("LF", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 2, 1, 1, 3, 1));
        chemistryTable.put("ST", Arrays.asList(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 1, 1, 3));
        // Indices must follow the column order of the table rows. A card position outside these 17
        // keys gives a null index, which fails when unboxed.
        positionIndices = new HashMap<>();
        positionIndices.put("GK", 0);
        positionIndices.put("RB", 1);
        positionIndices.put("CB", 2);
        positionIndices.put("LB", 3);
        positionIndices.put("RWB", 4);
        positionIndices.put("LWB", 5);
        positionIndices.put("CDM", 6);
        positionIndices.put("CM", 7);
        positionIndices.put("CAM", 8);
        positionIndices.put("RM", 9);
        positionIndices.put("LM", 10);
        positionIndices.put("RW", 11);
        positionIndices.put("LW", 12);
        positionIndices.put("CF", 13);
        positionIndices.put("RF", 14);
        positionIndices.put("LF", 15);
        positionIndices.put("ST", 16);
    }

    // Maps the card's link strength to a level from 0 to 3
    private int linkChemistry(double link) {
        int link_chem;
        // Example: a link value of 1.2 falls in the inclusive range 1.0 to 1.6 and gives level 2.
        // Exactly 1.6 is still 2, and 1.61 gives 3.
        if (link < 0.30) {
            link_chem = 0;
        } else if (link >= 0.30 && link < 1.0) {
            link_chem = 1;
        } else if (link >= 1.0 && link <= 1.6) {
            link_chem = 2;
        } else {
            link_chem = 3;
        }
        return link_chem;
    }

    private void applyChemistry(CardSmall c) {
        // A club id of -1 marks a slot with no card; such cards get no score and leave the total
        // unchanged.
        if (c.getClubId() != -1) {
            if (squadFragment != null)
                slotPosition = squadFragment.positionMap.positions.get(c);
            else
                slotPosition = packFragment.positionMap.positions.get(c);
            position = c.getPosition();
            // Example: an ST card in the CF slot reads row CF, column 16 and gets fit 2.
            int pos_chem = chemistryTable.get(slotPosition).get(positionIndices.get(position));
            // Stored on the card so PositionDisplayManager.placeCard can colour the label from it.
            c.setPositionChem(pos_chem);
            int link_chem = linkChemistry(c.getLinksChem());
            int chemistry;
            // Grid of fit and link level. Example: fit 2 with link level 2 gives 8, and the step
            // below raises it to 9.
            if (pos_chem == 0) {
                if (link_chem == 0)
                    chemistry = 0;
                else if (link_chem == 1)
                    chemistry = 1;
                else if (link_chem == 2)
                    chemistry = 2;
                else
                    chemistry = 2;
            }
            else if (pos_chem == 1) {
                if (link_chem == 0)
                    chemistry = 1;
                else if (link_chem == 1)
                    chemistry = 3;
                else if (link_chem == 2)
                    chemistry = 5;
                else
                    chemistry = 5;
            }
            else if (pos_chem == 2) {
                if (link_chem == 0)
                    chemistry = 2;
                else if (link_chem == 1)
                    chemistry = 5;
                else if (link_chem == 2)
                    chemistry = 8;
                else
                    chemistry = 9;
            }
            else {
                if (link_chem == 0)
                    chemistry = 3;
                else if (link_chem == 1)
                    chemistry = 6;
                else if (link_chem == 2)
                    chemistry = 9;
                else
                    chemistry = 10;
            }
            // Adds one to every score up to 9, so a placed card always ends between 1 and 10. Fit
            // 3 with link 3 gives 10 and stays 10.
            if (chemistry <= 9) {
                chemistry++;
            }

            c.setChemistry("CHEM: " + Integer.toString(chemistry));
            totalChemistry += chemistry;
            // Eleven cards could reach 110, so the total is clipped at the progress bar's top
            // value of 100.
            if (totalChemistry > 100) {
                totalChemistry = 100;
            }
            // Written after every card, so the fragment's value follows the running total and is
            // final once the loop ends.
            if (squadFragment != null)
                squadFragment.totalChemistry = totalChemistry;
            else
                packFragment.totalChemistry = totalChemistry;
        }
    }
}
