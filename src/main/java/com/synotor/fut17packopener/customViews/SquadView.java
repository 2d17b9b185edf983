/*
 * A PackView row standing for one saved squad. The name and total rating go into PackView's
 * nameView and pointsView, so they show in the row. Team rating, chemistry and formation are only
 * kept as strings for the saved squad screen to read back. open overrides PackView's open and
 * publishes this row in the static selectedSquad before showing SAVED_SQUAD_FRAGMENT, so that
 * screen finds the row already set.
 */
package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.util.AttributeSet;

/**
 * One saved squad in My Squads: a row like PackView's showing the squad's name and total rating
 * (team rating plus chemistry). The view id is the squad's "id". Tapping the row stores it in
 * selectedSquad, the hand-off SavedSquadFragment reads, and opens that screen.
 */
public class SquadView extends PackView {

    /**
     * The squad tapped last; null until a row is tapped.
     */
    public static SquadView selectedSquad;

    /**
     * Plain strings held for SavedSquadFragment; nothing here parses or shows them.
     */
    String squadTeamRating, squadChemistry, squadFormation;

    public SquadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setSquadName(String name) {
        nameView.setText(name);
    }

    public void setSquadTotalRating(String totalRating) {
        pointsView.setText(totalRating);
    }

    public void setSquadTeamRating(String teamRating) {
        squadTeamRating = teamRating;
    }

    public void setSquadChemistry(String chemistry) {
        squadChemistry = chemistry;
    }

    public void setSquadFormation(String formation) {
        squadFormation = formation;
    }

    public String getSquadTeamRating() {
        return squadTeamRating;
    }

    public String getSquadChemistry() {
        return squadChemistry;
    }

    public String getSquadFormation() {
        return squadFormation;
    }

    @Override
    void open() {
        selectedSquad = this;
        activity.showFragment("SAVED_SQUAD_FRAGMENT");
    }
}
