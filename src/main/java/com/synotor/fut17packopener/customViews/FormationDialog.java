/*
 * Shows the fixed formation names in a RecyclerView through FormationAdapter. Each row compares
 * its name with fragment.formationButton to pick its colour. A FormationClickListener on every row
 * applies the chosen formation to the squad builder's static helpers in a set order and then
 * closes the dialog. create must run before the dialog is shown. The fragment must already have
 * its formation button, cards and root view.
 */
package com.synotor.fut17packopener.customViews;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

/**
 * The squad builder's formation list. The current formation shows in gold; a tap relabels the
 * eleven slots for the picked formation and recomputes the squad.
 */
public class FormationDialog {

    /**
     * Every formation FormationLayout.applyFormation knows, spelled exactly as its cases.
     */
    static final String[] formations = {"4-3-3", "4-3-3 (2)", "4-3-3 (3)", "4-3-3 (4)", "4-3-3 (5)",
            "4-2-3-1", "4-2-3-1 (2)", "4-2-2-2", "4-1-4-1", "4-4-2", "4-4-2 (2)", "4-4-1-1", "4-5-1",
            "4-5-1 (2)", "4-1-2-1-2", "4-1-2-1-2 (2)", "4-3-1-2", "4-3-2-1", "3-4-2-1", "3-5-2", "3-4-3",
            "3-4-1-2", "5-3-2", "5-2-2-1", "5-2-1-2"};

    MainActivity activity;
    SquadBuilderFragment fragment;
    AlertDialog dialog;
    /**
     * Kept so the show listener can rebind the rows.
     */
    FormationAdapter adapter;

    public FormationDialog(MainActivity activity, SquadBuilderFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public AlertDialog create() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_picker, null);
        AutoResizeTextView title = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        title.setTypeface(MainActivity.dinCondensed);
        title.setTextColor(activity.getResources().getColor(R.color.black_ea));
        title.setText(R.string.formation_picker_title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new FormationAdapter();
        list.setAdapter(adapter);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        // Rebinds the rows on every show so the gold row follows the current formation.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                adapter.notifyDataSetChanged();
            }
        });
        return dialog;
    }

    private class FormationAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FormationRow row = new FormationRow(activity, null);
            // Each row is created in code with no parent, so it is given its height from
            // picker_row_height here.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.picker_row_height)));
            // One listener per row view. It reads the formation from the row it was clicked on, so
            // recycled rows need no new listener.
            row.setOnClickListener(new FormationClickListener());
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            FormationRow row = (FormationRow) holder.itemView;
            row.setFormationText(formations[position]);
            // The match is by exact string, so the button must hold one of the names in formations
            // for any row to turn gold.
            if (formations[position].equals(fragment.formationButton.getFormation())) {
                row.setTextColor(activity.getResources().getColor(R.color.gold));
            } else {
                row.setTextColor(activity.getResources().getColor(R.color.black_ea));
            }
        }

        @Override
        public int getItemCount() {
            return formations.length;
        }
    }

    private class FormationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The formation comes from the clicked row itself rather than from an adapter
            // position.
            String formation = ((FormationRow) v).getFormation();
            fragment.formationButton.setFormation(formation);
            // New slot labels first: the position labels, chemistry and colours all read them.
            SquadBuilderFragment.positionMap.applyFormation(formation, fragment.cards);
            SquadBuilderFragment.cardPlacer.bindPositionViews(fragment.rootView);
            // Link scores are recomputed before chemistry and statistics, which are updated after
            // them.
            SquadBuilderFragment.squadManager.update();
            SquadBuilderFragment.chemistryUpdater.update();
            SquadBuilderFragment.statsUpdater.update();
            // Every card goes through placeCard again, after the labels and scores are up to date.
            for (CardSmall card : fragment.cards) {
                SquadBuilderFragment.cardPlacer.placeCard(card);
            }
            // The dialog closes only after the squad has been recomputed.
            dialog.dismiss();
        }
    }

    /**
     * A plain holder: binding goes through FormationRow's own setters, so no child views are
     * cached.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
