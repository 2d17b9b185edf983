package com.synotor.fut17packopener.fragments.sbc;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.players.PlayerEntry;
import com.synotor.fut17packopener.utils.CardUtils;

import java.util.HashMap;

/**
 * One SBC before its squad is built: the reward and the requirements, eleven players and a squad
 * rating of at least the reward's rating minus 10. START opens the squad screen.
 */
public class SbcSecondFragment extends Fragment {

    /**
     * The challenge chosen on the category screen.
     */
    public static PlayerEntry entry;

    View rootView;

    public SbcSecondFragment() {
    }

    public static HashMap<String, Object> reward() {
        return PlayerDatabase.otherPlayersById.get(entry.playerIds.get(0));
    }

    public static int requiredRating() {
        return CardUtils.toInt(reward().get("rating")) - 10;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sbc_second, container, false);
            ((TextView) rootView.findViewById(R.id.requirement_players)).setTypeface(MainActivity.dinCondensed);
            ((TextView) rootView.findViewById(R.id.requirement_rating)).setTypeface(MainActivity.dinCondensed);
            TextView start = (TextView) rootView.findViewById(R.id.start_button);
            start.setTypeface(MainActivity.dinCondensed);
            start.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    ((MainActivity) getActivity()).showFragment("SBC_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SBC_SECOND_FRAGMENT");
        ((CardBig) rootView.findViewById(R.id.reward_card)).setCardFromPlayer(reward());
        ((TextView) rootView.findViewById(R.id.requirement_rating)).setText(getResources().getString(R.string.sbc_requirement_rating, requiredRating()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
