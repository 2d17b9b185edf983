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
import com.synotor.fut17packopener.fragments.MyCardsFragment;

/**
 * The My Cards nation filter: a list of every nation with its collected count. A tap filters the
 * cards by that nation and closes the dialog.
 */
public class NationPickerDialog {

    /**
     * The list's adapter, so PackFragment can refresh the counts after a pack. Null until create
     * runs.
     */
    public static NationAdapter instance;

    MainActivity activity;
    MyCardsFragment fragment;
    AlertDialog dialog;

    public AlertDialog create(MainActivity activity, MyCardsFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_picker, null);
        AutoResizeTextView title = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        title.setTypeface(MainActivity.dinCondensed);
        title.setTextColor(activity.getResources().getColor(R.color.black_ea));
        title.setText(R.string.nation_picker_title);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        instance = new NationAdapter();
        list.setAdapter(instance);
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        return dialog;
    }

    public class NationAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Built with the activity, which MyCardsNation casts its context to.
            MyCardsNation row = new MyCardsNation(activity, null);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.picker_row_height)));
            row.setOnClickListener(new NationClickListener());
            return new RowHolder(row);
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            ((MyCardsNation) holder.itemView).set(PlayerDatabase.nationList.get(position));
        }

        @Override
        public int getItemCount() {
            return PlayerDatabase.nationList.size();
        }
    }

    /**
     * The inverse of MyCardsFragment's ClearFilterClickListener for "COUNTRY".
     */
    private class NationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // MyCardsNation.getId returns the nation key, not the view id.
            int nationId = v.getId();
            MyCardsFragment.filters.put("nationId", nationId);
            fragment.showNationFilter(nationId);
            fragment.filterCards();
            MyCardsFragment.adapter.notifyDataSetChanged();
            dialog.dismiss();
        }
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        RowHolder(View itemView) {
            super(itemView);
        }
    }
}
