/*
 * Shows the nine players of the saved best pack. Each time the view is created, it reads a
 * serialized list of player maps from a private file, fills nine small cards in layout order, and
 * shows a badge and the stored score. Any failure while loading hides the badge and shows a toast
 * instead. Tapping a card loads that card's player into MainActivity's shared big-card dialog and
 * opens it at full width.
 */
package com.synotor.fut17packopener.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardSmall;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class BestPackFragment extends android.support.v4.app.Fragment {

    View rootView;
    ImageView badge;
    CardSmall card1, card2, card3, card4, card5, card6, card7, card8, card9;
    /**
     * Lists the cards in layout order, card_1 to card_9, so card index i shows players.get(i).
     */
    List<CardSmall> cards;

    ArrayList<HashMap<String, Object>> players;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_best_pack, container, false);
            // Binds views only on the first inflation. The cached view is then reused like the
            // other fragments here.
            bindViews();
        }

        ((MainActivity)getActivity()).updateBarsForFragment("BEST_PACK_FRAGMENT");

        // Runs on every view creation, not just the first, so returning to this screen rereads the
        // file.
        loadBestPack();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup)rootView.getParent()).removeView(rootView);
    }

    private void bindViews() {
        badge = (ImageView) rootView.findViewById(R.id.best_pack_badge);
        card1 = (CardSmall) rootView.findViewById(R.id.card_1);
        card2 = (CardSmall) rootView.findViewById(R.id.card_2);
        card3 = (CardSmall) rootView.findViewById(R.id.card_3);
        card4 = (CardSmall) rootView.findViewById(R.id.card_4);
        card5 = (CardSmall) rootView.findViewById(R.id.card_5);
        card6 = (CardSmall) rootView.findViewById(R.id.card_6);
        card7 = (CardSmall) rootView.findViewById(R.id.card_7);
        card8 = (CardSmall) rootView.findViewById(R.id.card_8);
        card9 = (CardSmall) rootView.findViewById(R.id.card_9);
        cards = Arrays.asList(card1, card2, card3, card4, card5, card6, card7, card8, card9);
    }

    @SuppressWarnings("unchecked")
    private void loadBestPack() {
        // The file sits in the app-private "data" directory. It must hold a serialized ArrayList
        // of HashMaps, one for each player.
        File file = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "best_pack_players");
        // try-with-resources closes both streams. Any failure, such as a missing file or a list
        // shorter than nine, goes to the catch and is shown as no packs opened. Cards filled
        // before the failure keep their new data.
        try (FileInputStream fileIn = new FileInputStream(file); ObjectInputStream in = new ObjectInputStream(fileIn)) {
            players = (ArrayList<HashMap<String, Object>>) in.readObject();
            // Only the first nine entries are used; any extra entries are ignored.
            for (int i = 0; i < 9; i++) {
                cards.get(i).setCardFromPlayer(players.get(i));
            }
            for (CardSmall card : cards) {
                card.setOnClickListener(new CardClickListener());
            }
            // Falls back to 0 when no score has been saved, giving the text "0 POINTS".
            int bestPackScore = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("BEST_PACK_SCORE", 0);
            MainActivity.bestPackScoreText.setText(String.valueOf(bestPackScore) + " POINTS");
            badge.setVisibility(View.VISIBLE);
            Runtime.getRuntime().gc();
        } catch (Exception e) {
                // The message is padded with spaces, and the toast's text is centred only when its
                // default view contains android.R.id.message.
                badge.setVisibility(View.INVISIBLE);
                Toast toast = Toast.makeText(getActivity(), "   You haven't opened any packs yet   ", Toast.LENGTH_SHORT);
                TextView v = ((TextView) toast.getView().findViewById(android.R.id.message));
                if (v != null) v.setGravity(Gravity.CENTER);
                toast.show();
        }
    }

    /**
     * Expects to be attached only to CardSmall views, because it casts v to read the card's
     * player.
     */
    private class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((CardBig) MainActivity.bigCardView.findViewById(R.id.card))
                    .setCardFromPlayer(((CardSmall) v).getPlayer());
            // Fills the big card before the dialog is shown, so it opens on the tapped player. The
            // width is set to the full screen width.
            MainActivity.dialog.show();
            // Height is 98% of the screen height, e.g. 1000 px gives 980. Math.round
            // returns a long here, hence the cast.
            MainActivity.dialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
        }
    }
}
