package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;

/**
 * The Duplicates rating filter: one row per rating from 99 down to 75 with its duplicate count. A
 * tap filters the duplicates by that rating and closes the dialog.
 */
public class ClubsAdapter {

    /**
     * The list's adapter, refreshed by PackFragment, DuplicatesFragment and CardOutlined whenever
     * the counts change. Null until create runs.
     */
    public static RatingAdapter instance;

    MainActivity activity;
    DuplicatesFragment fragment;
    AlertDialog dialog;

    public AlertDialog create(MainActivity activity, DuplicatesFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_picker, null);
        AutoResizeTextView title = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        title.setTypeface(MainActivity.dinCondensed);
        title.setTextColor(activity.getResources().getColor(R.color.black_ea));
        title.setText(R.string.rating_picker_title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        instance = new RatingAdapter();
        list.setAdapter(instance);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        return dialog;
    }

    public class RatingAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Built with the activity, which DuplicatesRating casts its context to.
            DuplicatesRating row = new DuplicatesRating(activity, null);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.picker_row_height)));
            row.setOnClickListener(new RatingClickListener());
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            ((DuplicatesRating) holder.itemView).set(PlayerDatabase.ratingGroups.get(position));
        }

        @Override
        public int getItemCount() {
            return PlayerDatabase.ratingGroups.size();
        }
    }

    /**
     * The inverse of DuplicatesFragment's ResetFilterClickListener for "RATING".
     */
    private class RatingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int rating = ((DuplicatesRating) v).getRating();
            DuplicatesFragment.filters.put("rating", rating);
            fragment.setRatingFilter(rating);
            fragment.applyFilters();
            DuplicatesFragment.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
