package com.synotor.fut17packopener.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.fragments.MyCardsFragment;

/**
 * One small card per row for MyCardsFragment.filteredCards. The static list is read on every
 * call, because filterCards replaces it with a new list.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {
        CardSmall card;

        CardHolder(View row) {
            super(row);
            card = (CardSmall) row.findViewById(R.id.my_card);
        }
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CardSmall casts its context to MainActivity, so rows are inflated with the activity.
        return new CardHolder(LayoutInflater.from(MainActivity.instance).inflate(R.layout.my_cards_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        holder.card.setCardFromPlayer(MyCardsFragment.filteredCards.get(position));
    }

    @Override
    public int getItemCount() {
        return MyCardsFragment.filteredCards.size();
    }
}
