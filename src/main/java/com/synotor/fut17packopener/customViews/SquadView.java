package com.synotor.fut17packopener.customViews;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

import java.util.List;

/**
 * One saved squad in My Squads: its name and total rating (team rating plus chemistry) under the
 * bar's two column headers. The view id is the squad's "id". Tapping the row stores it in
 * selectedSquad, the hand-off SavedSquadFragment reads, and opens that screen.
 */
public class SquadView extends LinearLayout {

    /**
     * The squad tapped last; null until a row is tapped.
     */
    public static SquadView selectedSquad;

    MainActivity activity;
    AutoResizeTextView nameView, totalRatingView;
    String squadTeamRating, squadChemistry, squadFormation;
    /**
     * Eleven player maps in slot order, null for an empty slot.
     */
    List players;

    public SquadView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (!isInEditMode()) {
            activity = (MainActivity) context;
            LayoutInflater.from(context).inflate(R.layout.squad_view, this);
            nameView = (AutoResizeTextView) findViewById(R.id.squad_view_name);
            totalRatingView = (AutoResizeTextView) findViewById(R.id.squad_view_total_rating);
            nameView.setTypeface(MainActivity.dinCondensed);
            totalRatingView.setTypeface(MainActivity.dinCondensedBold);
            setTextColor(activity.getResources().getColor(R.color.white_ea));
            setOnTouchListener(new RowTouchListener());
        }
    }

    public void setSquadName(String name) {
        nameView.setText(name);
    }

    public void setSquadTotalRating(String totalRating) {
        totalRatingView.setText(totalRating);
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

    public void setPlayers(List players) {
        this.players = players;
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

    public List getPlayers() {
        return players;
    }

    private void setTextColor(int color) {
        nameView.setTextColor(color);
        totalRatingView.setTextColor(color);
    }

    /**
     * Same press handling as PackView's rows.
     */
    private class RowTouchListener implements OnTouchListener {

        Rect bounds;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_UP:
                    setTextColor(activity.getResources().getColor(R.color.white_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        selectedSquad = SquadView.this;
                        activity.showFragment("SAVED_SQUAD_FRAGMENT");
                    }
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        setTextColor(activity.getResources().getColor(R.color.gold));
                    } else {
                        setTextColor(activity.getResources().getColor(R.color.white_ea));
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    setTextColor(activity.getResources().getColor(R.color.white_ea));
                    return true;
            }
            return false;
        }
    }
}
