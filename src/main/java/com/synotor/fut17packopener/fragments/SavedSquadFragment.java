package com.synotor.fut17packopener.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.AutoResizeTextView;

/**
 * Shows a saved squad.
 */
public class SavedSquadFragment extends Fragment {

    View rootView;
    /**
     * Watermarks, INVISIBLE except while ScreenshotSharer.shareSquadResult captures the screen.
     */
    public AutoResizeTextView bottomRightSign;
    public AutoResizeTextView bottomLeftSign;

    public SavedSquadFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_saved_squad, container, false);
            bottomRightSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_right_sign_synotor);
            bottomLeftSign = (AutoResizeTextView) rootView.findViewById(R.id.bottom_left_sign_squad);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("SAVED_SQUAD_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
