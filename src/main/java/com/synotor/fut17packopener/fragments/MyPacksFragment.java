/*
 * Builds a scrolling list of the user's saved packs from a serialized file, one PackView per pack,
 * and raises the stored PACKS_SCORE to the best pack points found. onCreateView calls loadPacks
 * first, then reads each map's "id", "pack_name", "pack_points" and "players" entries. A missing,
 * unreadable or empty file shows a toast.
 */
package com.synotor.fut17packopener.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.PackView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyPacksFragment extends Fragment {
    View view;
    LinearLayout scrollLayout;
    int itemHeight;
    ArrayList<HashMap<String, Object>> savedPacks;
    PackView currentPackView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_packs, container, false);
        ((MainActivity) getActivity()).updateBarsForFragment("MY_PACKS_FRAGMENT");

        scrollLayout = (LinearLayout) view.findViewById(R.id.scrollview_linear_layout);
        // 50dp converted to pixels
        itemHeight = (int) (50*(getContext().getResources().getDisplayMetrics().density) + 0.5f);
        
        loadPacks();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int packsScore = sharedPreferences.getInt("PACKS_SCORE", 0);

        if (savedPacks != null)
            for (HashMap<String, Object> pack : savedPacks) {
                currentPackView = new PackView(getActivity(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                currentPackView.setLayoutParams(layoutParams);
                // The id entry must hold an Integer for this unboxing cast.
                currentPackView.setId((int) pack.get("id"));
                currentPackView.setPackName(pack.get("pack_name").toString());
                currentPackView.setPackPoints(pack.get("pack_points").toString());
                // pack_points may be any object whose text is a whole number; other text throws
                // NumberFormatException here.
                int points = Integer.parseInt(pack.get("pack_points").toString());
                // Running maximum seeded with the stored score, so it never goes down: a stored 80
                // with packs of 75 and 91 writes back 91.
                packsScore = points > packsScore ? points : packsScore;
                currentPackView.setPlayers((List) pack.get("players"));
                scrollLayout.addView(currentPackView);
            }

        // Written even when nothing was loaded, which just stores the seed back.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PACKS_SCORE", packsScore);
        editor.apply();

        return view;
    }

    public void loadPacks(){

        // The file sits in the app's private "data" directory and holds one ArrayList of HashMaps
        // written by Java serialization.
        File saved_packs_file = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_packs");

        try(FileInputStream fis = new FileInputStream(saved_packs_file);
            ObjectInputStream is =
                    new ObjectInputStream(fis)){
            savedPacks = (ArrayList<HashMap<String, Object>>) is.readObject();
            // A list emptied by deleting every pack means none saved as well.
            if (savedPacks.isEmpty()) throw new Exception("no saved packs");
            Runtime.getRuntime().gc();

        }catch (Exception ex){

            // Every failure, from a missing file to a class mismatch or the empty-list throw
            // above, ends here; savedPacks keeps its earlier value, null on a fresh fragment.
            Log.i("blah", "Error during loading from local storage." +ex.getMessage());

            Toast toast = Toast.makeText(getActivity(), "   You don't have any saved packs   ", Toast.LENGTH_SHORT);
            TextView msgTextView = (TextView)toast.getView().findViewById(android.R.id.message);

            // If the toast's view has no standard message text, the toast is shown uncentred.
            if( msgTextView != null){

                msgTextView.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }
}
