package com.synotor.fut17packopener.utils;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.cardtypes.PriceCalculator;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.Navigation.TradingSecondFragment;

import java.util.HashMap;

/**
 * Rows of DuplicatesFragment.duplicates: the card, how many duplicates of it are owned, and its
 * quick-sell price. The static list is read on every call, because applyFilters replaces it with
 * a new list. In trading mode a tapped row is picked for the trade.
 */
public class DuplicatesAdapter extends RecyclerView.Adapter<DuplicatesAdapter.RowHolder> {

    static class RowHolder extends RecyclerView.ViewHolder {
        CardSmall card;
        AutoResizeTextView countText;
        AutoResizeTextView priceText;

        RowHolder(View row) {
            super(row);
            card = (CardSmall) row.findViewById(R.id.duplicate_card);
            countText = (AutoResizeTextView) row.findViewById(R.id.duplicate_count);
            priceText = (AutoResizeTextView) row.findViewById(R.id.duplicate_price);
            countText.setTypeface(MainActivity.dinCondensedBold);
            priceText.setTypeface(MainActivity.dinCondensed);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TradingSecondFragment.openedFromTrading)
                        MainActivity.instance.tradingSecondFragment.pick(DuplicatesFragment.duplicates.get(getAdapterPosition()));
                }
            });
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CardSmall casts its context to MainActivity, so rows are inflated with the activity.
        return new RowHolder(LayoutInflater.from(MainActivity.instance).inflate(R.layout.duplicates_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        HashMap<String, Object> player = DuplicatesFragment.duplicates.get(position);
        holder.card.setCardFromPlayer(player);
        holder.countText.setText("x" + PlayerDatabase.duplicatesCount.get(player.get("id").toString()));
        // Thousands separators, as in the quick sell all dialog: 1500 shows as 1,500.
        holder.priceText.setText(String.format("%,d", PriceCalculator.calculatePrice(CardUtils.toInt(player.get("rating")), player.get("color").toString())));
    }

    @Override
    public int getItemCount() {
        return DuplicatesFragment.duplicates.size();
    }

    /**
     * Redraws every row from the current lists and counts.
     */
    public void refresh() {
        notifyDataSetChanged();
    }
}
