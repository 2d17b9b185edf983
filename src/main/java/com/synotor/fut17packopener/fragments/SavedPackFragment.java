/*
 * Shows one saved pack as nine small cards and its points total, all read from AppConfig.model,
 * and lets the user delete that pack from local storage. The inflated view is kept in rootView and
 * reused. onCreateView builds it and looks up the cards only on the first call, but refreshes the
 * bars and the shown pack on every call. onDestroyView detaches the view from its parent so it can
 * be attached again. Tapping a card fills the shared big-card view in MainActivity and opens its
 * dialog, while deletePack rewrites the stored pack list and then switches to the packs list.
 */
package com.synotor.fut17packopener.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.AppConfig;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardBig;
import com.synotor.fut17packopener.customViews.CardSmall;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class SavedPackFragment extends Fragment {

    /**
     * Fixed-size list of the nine cards in layout order; index i is filled from player i of the
     * model.
     */
    List<CardSmall> cards;
    CardSmall card1;
    CardSmall card2;
    CardSmall card3;
    CardSmall card4;
    CardSmall card5;
    CardSmall card6;
    CardSmall card7;
    CardSmall card8;
    CardSmall card9;
    View rootView;

    public SavedPackFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflation and view lookup happen only on the first call; later calls reuse the same view
        // and its cards.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_saved_pack, container, false);
            findViews();
        }
        ((MainActivity)getActivity()).updateBarsForFragment("SAVED_PACK_FRAGMENT");
        // Runs on every call, so returning to this screen shows whatever pack AppConfig.model
        // holds at that moment.
        showPack();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A View can have only one parent, so the kept view is removed from its old container
        // before a later onCreateView returns it again.
        if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }
    }


    private void findViews() {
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

    private void showPack() {
        MainActivity.savedPackScoreText.setText(AppConfig.model.getPackPoints() + " POINTS");
        // Expects the model to hold at least nine players, each a HashMap; fewer than nine throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < 9; i++) {
            cards.get(i).setCardFromPlayer((HashMap) AppConfig.model.getPlayers().get(i));
        }
        // setOnClickListener replaces any earlier listener, so repeated showPack calls do not
        // stack handlers.
        for (CardSmall card : cards) {
            card.setOnClickListener(new CardClickListener());
        }
    }

    /**
     * Reads the saved list, drops entries whose id matches the model's id, writes the list back,
     * then opens the packs list and shows a centred toast.
     */
    public void deletePack() {
        // Rewrites the saved packs file without the currently shown pack
        File file = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_packs");
        ArrayList<HashMap<String, Object>> packs = new ArrayList<>();
        try (FileInputStream fis = new FileInputStream(file);
             ObjectInputStream ois = new ObjectInputStream(fis)) {
            packs = (ArrayList<HashMap<String, Object>>) ois.readObject();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during loading from local storage." + e.getMessage());
            // Nothing is written then, so a file that could not be read keeps every saved pack.
            return;
        }
        Log.i("blah", "removed id " + AppConfig.model.getId());
        for (int i = 0; i<packs.size(); i++) {
            // Each pack map must hold an Integer under "id"; the cast unboxes it for comparison
            // with the shown pack's id.
            if ((int)packs.get(i).get("id") == AppConfig.model.getId()) {
                packs.remove(i);
                Log.i("blah", "removed id " + AppConfig.model.getId());
            }
        }
        try {
            // Opening the FileOutputStream truncates the file, so the whole remaining list is
            // written back as one object.
            ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(packs);
            oos.flush();
            oos.close();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            Log.i("blah", "Error during saving to local storage." + e.getMessage());
        }
        ((MainActivity)getActivity()).showFragment("MY_PACKS_FRAGMENT");
        Toast toast = Toast.makeText(getActivity(), "   Pack deleted   ", Toast.LENGTH_SHORT);
        // The message TextView is looked up by the platform id and centred only when the toast's
        // view contains it.
        TextView v = (TextView) toast.getView().findViewById(android.R.id.message);
        if( v != null) v.setGravity(Gravity.CENTER);
        toast.show();
    }

    /**
     * Copies the tapped card's player into the card inside MainActivity.bigCardView and shows the
     * shared dialog at full screen width and 98% of screen height, for example 1882 pixels on a
     * 1920-pixel screen.
     */
    private class CardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            ((CardBig) MainActivity.bigCardView.findViewById(R.id.card)).setCardFromPlayer(((CardSmall)v).getPlayer());
            MainActivity.dialog.show();
            MainActivity.dialog.getWindow().setLayout(AppConfig.screenWidth, (int) Math.round(AppConfig.screenHeight * 0.98));
        }
    }


}
