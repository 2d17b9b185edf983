package com.synotor.fut17packopener.fragments.sbc;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.cardtypes.PlayerAssetsSync;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardRevealAnimation;
import com.synotor.fut17packopener.models.League;
import com.synotor.fut17packopener.models.Nation;
import com.synotor.fut17packopener.utils.CardUtils;

import java.util.HashMap;

/**
 * SBC reward pack: the submitted challenge's reward is revealed as the pack screen's top card is
 * and becomes owned. Neither Back nor the toolbar button leaves it; DONE returns to the
 * categories.
 */
public class SbcPackFragment extends Fragment {

    View rootView;

    public SbcPackFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_sbc_pack, container, false);
            TextView done = (TextView) rootView.findViewById(R.id.done_button);
            done.setTypeface(MainActivity.dinCondensed);
            done.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    ((MainActivity) getActivity()).showFragment("SBC_CATEGORIES_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SBC_PACK_FRAGMENT");
        HashMap<String, Object> reward = SbcSecondFragment.reward();
        ImageView cover = (ImageView) rootView.findViewById(R.id.top_card_cover);
        CardBig card = (CardBig) rootView.findViewById(R.id.top_card);
        card.setCardFromPlayer(reward);
        // The cover comes back on every reward, since the last reveal left it GONE.
        cover.setVisibility(View.VISIBLE);
        card.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.top_card_area).startAnimation(new CardRevealAnimation(cover, card, 1000, 500));
        own(reward);
        return rootView;
    }

    /**
     * Stores the entry as owned and adds the reward to the owned players and their counts, as a
     * pack's new player is added.
     */
    private void own(HashMap<String, Object> reward) {
        SbcSecondFragment.entry.owned = true;
        PlayerAssetsSync.store((MainActivity) getActivity(), SbcSecondFragment.entry);
        String id = reward.get("id").toString();
        PlayerDatabase.myPlayerIds.add(id);
        PlayerDatabase.myPlayerIdsString += id + ",";
        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                .putString("MY_PLAYERS_IDS_STRING", PlayerDatabase.myPlayerIdsString).apply();
        // myPlayers stays sorted by rating, highest first.
        int at = 0;
        while (at < PlayerDatabase.myPlayers.size() && CardUtils.toInt(PlayerDatabase.myPlayers.get(at).get("rating")) >= CardUtils.toInt(reward.get("rating"))) at++;
        PlayerDatabase.myPlayers.add(at, reward);
        for (Nation nation : PlayerDatabase.nationList) {
            if (nation.getId() == CardUtils.toInt(reward.get("nationId"))) nation.incrementCount();
        }
        for (League league : PlayerDatabase.leagueList) {
            if (league.getId() == CardUtils.toInt(reward.get("leagueId"))) league.incrementCount();
        }
        // Reward cards are never gold or rare gold.
        PlayerDatabase.rarityGroups.get(2).increment();
        MainActivity.totalCardsCount.update();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
