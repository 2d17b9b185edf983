/*
 * A single tutorial screen. Its view is inflated and wired once and then kept; only the bar update
 * runs on each visit, and onDestroyView detaches the view so it can be shown again.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;

/**
 * Explains how a trade goes before the badge and name are chosen. CONTINUE opens that choice.
 */
public class TradingTutorialFragment extends Fragment {

    View rootView;

    public TradingTutorialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fonts and the tap listener are set once, with the view. Because the view is kept,
        // they carry over to later visits.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_tutorial, container, false);
            ((TextView) rootView.findViewById(R.id.trading_text)).setTypeface(MainActivity.dinCondensed);
            TextView continueButton = (TextView) rootView.findViewById(R.id.trading_button);
            continueButton.setTypeface(MainActivity.dinCondensedBold);
            continueButton.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    ((MainActivity) getActivity()).showFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_TUTORIAL_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching lets the kept view be added to a new container next time, because a view that
        // still has a parent cannot be added again.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
