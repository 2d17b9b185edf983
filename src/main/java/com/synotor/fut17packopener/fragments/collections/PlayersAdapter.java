/*
 * Binds a list of player maps to a RecyclerView of my_cards_row items, one CardSmall per player.
 * Ownership is not stored in the adapter: each bind checks the player's id against
 * PlayerDatabase.myPlayerIds. The list given to the constructor is used as it is for both the
 * count and the positions.
 */
package com.synotor.fut17packopener.fragments.collections;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardSmall;

import java.util.HashMap;
import java.util.List;

/**
 * The players of one collection as small cards: owned players as they are, the others locked.
 */
class PlayersAdapter extends RecyclerView.Adapter<PlayersAdapter.CardHolder> {

    static class CardHolder extends RecyclerView.ViewHolder {
        CardSmall card;

        CardHolder(View row) {
            super(row);
            card = (CardSmall) row.findViewById(R.id.my_card);
        }
    }

    List<HashMap<String, Object>> players;

    PlayersAdapter(List<HashMap<String, Object>> players) {
        this.players = players;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // CardSmall casts its context to MainActivity, so rows are inflated with the activity.
        return new CardHolder(LayoutInflater.from(MainActivity.instance).inflate(R.layout.my_cards_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        HashMap<String, Object> player = players.get(position);
        // The id is turned into its string form before the lookup, e.g. 158023 becomes "158023",
        // and a player with no "id" fails here.
        if (PlayerDatabase.myPlayerIds.contains(player.get("id").toString())) {
            holder.card.setCardFromPlayer(player);
        } else {
            holder.card.setCardLocked(player);
        }
    }

    @Override
    public int getItemCount() {
        return players.size();
    }
}
