package com.synotor.fut17packopener.fragments.collections;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Collections hub, opened from the COLLECTIONS tab of CardsFragment.
 */
public class CollectionsFragment extends Fragment {

    View rootView;

    public CollectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_collections, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("COLLECTIONS_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
