package com.synotor.fut17packopener.fragments.sbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerAssetsSync;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardSmall;
import com.synotor.fut17packopener.players.PlayerEntry;

/**
 * SBC list of one category: one challenge per entry, shown by its reward card. A done challenge
 * (its entry owned) shows the card itself and does not open again; the others show it locked and
 * open the challenge.
 */
public class SbcFirstFragment extends Fragment {

    /**
     * The card type chosen on the categories screen.
     */
    public static String category;

    View rootView;

    public SbcFirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sbc_first, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SBC_FIRST_FRAGMENT");
        LinearLayout list = (LinearLayout) rootView.findViewById(R.id.challenge_list);
        list.removeAllViews();
        for (final PlayerEntry entry : PlayerAssetsSync.playerEntries.get(category)) {
            // Inflated with the activity, which CardSmall casts its context to.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.sbc_challenge_row, list, false);
            CardSmall card = (CardSmall) row.findViewById(R.id.challenge_card);
            if (entry.owned) {
                card.setCardFromPlayer(PlayerDatabase.otherPlayersById.get(entry.playerIds.get(0)));
            } else {
                card.setCardLocked(PlayerDatabase.otherPlayersById.get(entry.playerIds.get(0)));
                card.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        if (event.getAction() != MotionEvent.ACTION_UP) return false;
                        SbcSecondFragment.entry = entry;
                        ((MainActivity) getActivity()).showFragment("SBC_SECOND_FRAGMENT");
                        return true;
                    }
                });
            }
            list.addView(row);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
