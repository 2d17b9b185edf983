package com.synotor.fut17packopener.fragments.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * Picks the trading name and badge. Both location permission callbacks land here.
 */
public class TradingChooseBadgeAndNameFragment extends Fragment {

    View rootView;

    public TradingChooseBadgeAndNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_badge_and_name, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Called by MainActivity.onRequestPermissionsResult when the location permission (request
     * code 1) is granted. Trading continues on the first trading screen.
     */
    public void onLocationPermissionGranted() {
        ((MainActivity) getActivity()).showFragment("TRADING_FIRST_FRAGMENT");
    }

    /**
     * Called by PermissionChecker when the permission was already granted. Same event as
     * onLocationPermissionGranted.
     */
    public void onPermissionGranted() {
        onLocationPermissionGranted();
    }
}
