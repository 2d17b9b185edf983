/*
 * Maps eleven squad cards to position labels for a named formation. applyFormation first copies
 * the first eleven entries of the given list into the slot fields through loadPlayers. It then
 * picks one of twenty-five layout methods by the exact formation string, and that method fills the
 * public positions map from card to label. Every layout puts GK on slot10, and slot0 is ST in all
 * but one layout, so callers must order the card list the same way for the labels to fit. The
 * layout methods read the slot fields and positions, so they only work after applyFormation has
 * set both.
 */
package com.synotor.fut17packopener.cardtypes;

import com.synotor.fut17packopener.customViews.CardSmall;

import java.util.HashMap;
import java.util.List;

public class FormationLayout {

    /**
     * Filled only by loadPlayers: slotN holds cards.get(N) from the latest applyFormation call.
     * The layout methods read these fields rather than the list, and the fields keep those cards
     * until the next call.
     */
    CardSmall slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10;
    /**
     * Replaced by a fresh map on every applyFormation call, so a reference taken earlier keeps the
     * old assignments. Keys are the card objects, so if two slots hold equal cards the later put
     * wins and the map ends up with fewer than eleven entries. Several cards may share one label,
     * such as CB.
     */
    public HashMap<CardSmall, String> positions;

    /**
     * The list needs at least eleven cards. With fewer, loadPlayers throws
     * IndexOutOfBoundsException after positions has already been reset to an empty map. Entries
     * past index 10 are ignored.
     */
    public void applyFormation(String formation, List<CardSmall> cards) {
        positions = new HashMap<>();
        loadPlayers(cards);
        // Matching is exact and case-sensitive: "4-4-2 (2)" selects formation442Alt, while
        // "4-4-2(2)" matches no case and leaves positions empty with no error. A null formation
        // throws NullPointerException here, after the slots have been loaded.
        switch (formation) {
            case "4-3-3":
                formation433();
                break;
            case "4-3-3 (2)":
                formation433Alt2();
                break;
            case "4-3-3 (3)":
                formation433Alt3();
                break;
            case "4-3-3 (4)":
                formation433Alt4();
                break;
            case "4-3-3 (5)":
                formation433Alt5();
                break;
            case "4-2-3-1":
                formation4231();
                break;
            case "4-2-3-1 (2)":
                formation4231Alt();
                break;
            case "4-2-2-2":
                formation4222();
                break;
            case "4-1-4-1":
                formation4141();
                break;
            case "4-4-2":
                formation442();
                break;
            case "4-4-2 (2)":
                formation442Alt();
                break;
            case "4-4-1-1":
                formation4411();
                break;
            case "4-5-1":
                formation451();
                break;
            case "4-5-1 (2)":
                formation451Alt();
                break;
            case "4-1-2-1-2":
                formation41212();
                break;
            case "4-1-2-1-2 (2)":
                formation41212Alt();
                break;
            case "4-3-1-2":
                formation4312();
                break;
            case "4-3-2-1":
                formation4321();
                break;
            case "3-4-2-1":
                formation3421();
                break;
            case "3-5-2":
                formation352();
                break;
            case "3-4-3":
                formation343();
                break;
            case "3-4-1-2":
                formation3412();
                break;
            case "5-3-2":
                formation532();
                break;
            case "5-2-2-1":
                formation5221();
                break;
            case "5-2-1-2":
                formation5212();
                break;
        }
    }

    /**
     * Index i goes to slot i, so card order decides the label. For example, with "4-4-2",
     * cards.get(0) and cards.get(1) both become ST and cards.get(10) becomes GK.
     */
    private void loadPlayers(List<CardSmall> cards) {
        slot0 = cards.get(0);
        slot1 = cards.get(1);
        slot2 = cards.get(2);
        slot3 = cards.get(3);
        slot4 = cards.get(4);
        slot5 = cards.get(5);
        slot6 = cards.get(6);
        slot7 = cards.get(7);
        slot8 = cards.get(8);
        slot9 = cards.get(9);
        slot10 = cards.get(10);
    }

    /**
     * Sets the back four used by the four-defender layouts, with slots 6 to 9 as LB, CB, CB, RB.
     * Here slots 3 to 5 are all CM behind ST, LW and RW.
     */
    private void formation433() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Same as formation433 except that slot5 becomes CDM.
     */
    private void formation433Alt2() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Differs from formation433Alt2 only at slot4, which is also CDM, leaving one CM at slot3.
     */
    private void formation433Alt3() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "CM");
        positions.put(slot4, "CDM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Same as formation433 except that slot3 is CAM.
     */
    private void formation433Alt4() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "CAM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * The only layout whose slot0 is not ST: the front three are LW, RW, CF in slots 0 to 2, with
     * the CM, CM, CDM midfield of formation433Alt2.
     */
    private void formation433Alt5() {
        positions.put(slot0, "LW");
        positions.put(slot1, "RW");
        positions.put(slot2, "CF");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Puts three CAM in slots 1 to 3 and two CDM in slots 4 and 5, in front of the standard back
     * four.
     */
    private void formation4231() {
        positions.put(slot0, "ST");
        positions.put(slot1, "CAM");
        positions.put(slot2, "CAM");
        positions.put(slot3, "CAM");
        positions.put(slot4, "CDM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Like formation4231, but slots 2 and 3 become LM and RM, keeping a single CAM at slot1.
     */
    private void formation4231Alt() {
        positions.put(slot0, "ST");
        positions.put(slot1, "CAM");
        positions.put(slot2, "LM");
        positions.put(slot3, "RM");
        positions.put(slot4, "CDM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Two ST in slots 0 and 1, followed by a CAM pair and a CDM pair.
     */
    private void formation4222() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "CAM");
        positions.put(slot4, "CDM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Single ST; slots 1 to 4 run LM, CM, CM, RM and slot5 is the lone CDM.
     */
    private void formation4141() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LM");
        positions.put(slot2, "CM");
        positions.put(slot3, "CM");
        positions.put(slot4, "RM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Two ST, then LM, CM, CM, RM in slots 2 to 5.
     */
    private void formation442() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "LM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "RM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Like formation442, but the central pair at slots 4 and 5 is CDM and the wide pair moves to
     * slots 2 and 3.
     */
    private void formation442Alt() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "LM");
        positions.put(slot3, "RM");
        positions.put(slot4, "CDM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Like formation442 except that slot1 is CF instead of a second ST.
     */
    private void formation4411() {
        positions.put(slot0, "ST");
        positions.put(slot1, "CF");
        positions.put(slot2, "LM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "RM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Two CAM in slots 1 and 2, with LM, CM, RM in slots 3 to 5.
     */
    private void formation451() {
        positions.put(slot0, "ST");
        positions.put(slot1, "CAM");
        positions.put(slot2, "CAM");
        positions.put(slot3, "LM");
        positions.put(slot4, "CM");
        positions.put(slot5, "RM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Five midfielders in slots 1 to 5: LM, three CM, RM.
     */
    private void formation451Alt() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LM");
        positions.put(slot2, "CM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "RM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Two ST, one CAM, wide LM and RM at slots 3 and 4, and a single CDM at slot5.
     */
    private void formation41212() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "LM");
        positions.put(slot4, "RM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Like formation41212, with slots 3 and 4 as CM instead of LM and RM.
     */
    private void formation41212Alt() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Like formation41212Alt, but slot5 is a third CM rather than CDM.
     */
    private void formation4312() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * ST flanked by LF and RF in slots 1 and 2, with three CM in slots 3 to 5.
     */
    private void formation4321() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LF");
        positions.put(slot2, "RF");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "LB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RB");
        positions.put(slot10, "GK");
    }

    /**
     * Three-back layout: slot6 moves into midfield as RM and slots 7 to 9 are all CB, so no LB or
     * RB is assigned.
     */
    private void formation3421() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LF");
        positions.put(slot2, "RF");
        positions.put(slot3, "LM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "RM");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "CB");
        positions.put(slot10, "GK");
    }

    /**
     * Three-back layout with two ST, one CAM, LM and RM at slots 3 and 4, and two CDM at slots 5
     * and 6.
     */
    private void formation352() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "LM");
        positions.put(slot4, "RM");
        positions.put(slot5, "CDM");
        positions.put(slot6, "CDM");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "CB");
        positions.put(slot10, "GK");
    }

    /**
     * Same as formation3421 except that slots 1 and 2 are LW and RW instead of LF and RF.
     */
    private void formation343() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "LM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "RM");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "CB");
        positions.put(slot10, "GK");
    }

    /**
     * Same midfield and defence as formation343, but with two ST and a CAM up front.
     */
    private void formation3412() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "LM");
        positions.put(slot4, "CM");
        positions.put(slot5, "CM");
        positions.put(slot6, "RM");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "CB");
        positions.put(slot10, "GK");
    }

    /**
     * Five-back layouts shift the defence down one slot: slot5 is LWB, slots 6 to 8 are CB and
     * slot9 is RWB. Here slots 2 to 4 are CM.
     */
    private void formation532() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "LWB");
        positions.put(slot6, "CB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RWB");
        positions.put(slot10, "GK");
    }

    /**
     * Same back five as formation532, with ST, LW, RW up front and two CM at slots 3 and 4.
     */
    private void formation5221() {
        positions.put(slot0, "ST");
        positions.put(slot1, "LW");
        positions.put(slot2, "RW");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "LWB");
        positions.put(slot6, "CB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RWB");
        positions.put(slot10, "GK");
    }

    /**
     * Same back five as formation532, with two ST, a CAM at slot2 and two CM.
     */
    private void formation5212() {
        positions.put(slot0, "ST");
        positions.put(slot1, "ST");
        positions.put(slot2, "CAM");
        positions.put(slot3, "CM");
        positions.put(slot4, "CM");
        positions.put(slot5, "LWB");
        positions.put(slot6, "CB");
        positions.put(slot7, "CB");
        positions.put(slot8, "CB");
        positions.put(slot9, "RWB");
        positions.put(slot10, "GK");
    }
}
