/*
 * Lists the user's saved squads from a serialized file, one SquadView per squad, and raises the
 * stored SQUADS_SCORE to the best squad total found. A squad's total is its team rating plus its
 * chemistry, read from each map alongside "id", "squad_name", "squad_formation" and "players".
 * onCreateView calls loadSquads before building rows, and a missing or unreadable file shows a
 * toast.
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
import com.synotor.fut17packopener.customViews.SquadView;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MySquadsFragment extends Fragment {
    View view;
    LinearLayout scrollLayout;
    int itemHeight;
    ArrayList<HashMap<String, Object>> savedSquads;
    SquadView currentSquadView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_squads, container, false);
        ((MainActivity) getActivity()).updateBarsForFragment("MY_SQUADS_FRAGMENT");

        scrollLayout = (LinearLayout) view.findViewById(R.id.scrollview_linear_layout);
        // 50dp converted to pixels
        itemHeight = (int) (50*(getContext().getResources().getDisplayMetrics().density) + 0.5f);
        
        loadSquads();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int squadsScore = sharedPreferences.getInt("SQUADS_SCORE", 0);

        if (savedSquads != null)
            for (HashMap<String, Object> squad : savedSquads) {
                // Both values must have whole-number text; anything else throws
                // NumberFormatException, outside the catch in loadSquads.
                int squadTeamRating = Integer.parseInt(squad.get("squad_team_rating").toString());
                int squadChemistry = Integer.parseInt(squad.get("squad_chemistry").toString());
                // Running maximum of totals, seeded with the stored score: a team rating of 83
                // with chemistry 95 gives 178, which replaces a stored 170 but not a stored 180.
                squadsScore = (squadTeamRating + squadChemistry > squadsScore) ? (squadTeamRating + squadChemistry) : squadsScore;
                currentSquadView = new SquadView(getActivity(), null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
                currentSquadView.setLayoutParams(layoutParams);
                currentSquadView.setId((int) squad.get("id"));
                currentSquadView.setSquadName(squad.get("squad_name").toString());
                // The row shows the same sum used for the score, next to its two parts.
                currentSquadView.setSquadTotalRating(String.valueOf(squadTeamRating + squadChemistry));
                currentSquadView.setSquadTeamRating(String.valueOf(squadTeamRating));
                currentSquadView.setSquadChemistry(String.valueOf(squadChemistry));
                currentSquadView.setSquadFormation(squad.get("squad_formation").toString());
                currentSquadView.setPlayers((List) squad.get("players"));
                scrollLayout.addView(currentSquadView);
            }

        // Saved even if no squads were read, writing the seed back unchanged.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("SQUADS_SCORE", squadsScore);
        editor.apply();

        return view;
    }

    public void loadSquads(){

        // Holds one serialized ArrayList of HashMaps in the app's private "data" directory.
        File saved_squads_file = new File(getActivity().getDir("data", Context.MODE_PRIVATE), "saved_squads");

        try(FileInputStream fis = new FileInputStream(saved_squads_file);
            ObjectInputStream is =
                    new ObjectInputStream(fis)){
            // No emptiness check here: an empty saved list gives no toast and no rows, unlike the
            // packs screen.
            savedSquads = (ArrayList<HashMap<String, Object>>) is.readObject();
            Runtime.getRuntime().gc();

        }catch (Exception ex){

            // A missing file, corrupt data or a wrong class all land here; savedSquads keeps its
            // earlier value, null on a fresh fragment, and the loop in onCreateView is skipped
            // when it is null.
            Log.i("blah", "Error during loading from local storage." +ex.getMessage());

            Toast toast = Toast.makeText(getActivity(), "   You don't have any saved squads   ", Toast.LENGTH_SHORT);
            TextView msgTextView = (TextView)toast.getView().findViewById(android.R.id.message);

            if( msgTextView != null){

                msgTextView.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }
}
