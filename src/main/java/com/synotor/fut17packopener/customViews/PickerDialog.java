/*
 * Shared base for the filter dialogs. A subclass calls inflate to build the title and the
 * AlertDialog, then either list to bind a RecyclerView of rows or tile to hook up fixed tiles.
 * Both paths end in pickListener, which calls the subclass's pick and then dismisses the dialog.
 * List subclasses override createRow, bindRow and rowCount, which RowAdapter calls; the defaults
 * give an empty list.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * The filter dialogs: a title over a list of rows (dialog_picker) or over the three type tiles
 * (dialog_type_picker). A tap on a row or tile runs pick and closes the dialog. The content is
 * inflated with the activity, which the rows and tiles cast their context to.
 */
abstract class PickerDialog {

    /**
     * Set by inflate and read by list and RowAdapter, so inflate must run before them.
     */
    MainActivity activity;
    AlertDialog dialog;

    /** What a tap on a row or tile does, before the dialog closes. */
    abstract void pick(View row);

    /** A list picker's rows; tile pickers have none. */
    View createRow() {
        // Returning null is only harmless while rowCount is 0, since RowAdapter sets layout params
        // on whatever this returns.
        return null;
    }

    void bindRow(View row, int position) {
    }

    int rowCount() {
        return 0;
    }

    View inflate(MainActivity activity, int layout, int title) {
        this.activity = activity;
        View view = LayoutInflater.from(activity).inflate(layout, null);
        AutoResizeTextView titleView = (AutoResizeTextView) view.findViewById(R.id.picker_title);
        titleView.setTypeface(MainActivity.dinCondensed);
        titleView.setTextColor(activity.getResources().getColor(R.color.black_ea));
        // title is a string resource id, so setText resolves it to its text.
        titleView.setText(title);
        // Stored so pickListener can dismiss it. Subclasses return this field from their create.
        dialog = new AlertDialog.Builder(activity).setView(view).create();
        return view;
    }

    /** Fills dialog_picker's list with the rows and returns its adapter. */
    RowAdapter list(View view) {
        RecyclerView list = (RecyclerView) view.findViewById(R.id.picker_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RowAdapter adapter = new RowAdapter();
        list.setAdapter(adapter);
        return adapter;
    }

    /** Looks up one of dialog_type_picker's tiles and makes it pick. */
    MyCardsType tile(View view, int id) {
        MyCardsType tile = (MyCardsType) view.findViewById(id);
        // Tiles get the same listener as rows, so pick runs the same way for both.
        tile.setOnClickListener(pickListener);
        return tile;
    }

    /**
     * One listener serves every row and tile. The view passed to pick is the tapped row or tile
     * itself, which subclasses cast to their own type.
     */
    final View.OnClickListener pickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pick(v);
            dialog.dismiss();
        }
    };

    public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = createRow();
            // Rows get full width and a fixed picker_row_height, because createRow builds them
            // without a parent to take params from.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    activity.getResources().getDimensionPixelSize(R.dimen.picker_row_height)));
            row.setOnClickListener(pickListener);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindRow(holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            // The count is read from the subclass on every call, so notifyDataSetChanged picks up
            // a list that has grown or shrunk.
            return rowCount();
        }
    }
}
