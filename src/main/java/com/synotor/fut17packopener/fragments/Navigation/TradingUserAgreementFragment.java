/*
 * A single accept screen. Its tap stores the agreement flag and then routes onward by whether
 * trading_club_id holds a stored club. The view is inflated once, kept across visits and detached
 * from its container in onDestroyView so it can be reused.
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
 * Trading user agreement, shown from the drawer before trading is first used. ACCEPT stores
 * is_user_agreement_accepted and goes on as the drawer's TRADING row would: to the tutorial until
 * a trading club is stored, then to the first trading screen.
 */
public class TradingUserAgreementFragment extends Fragment {

    View rootView;

    public TradingUserAgreementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_user_agreement, container, false);
            ((TextView) rootView.findViewById(R.id.trading_text)).setTypeface(MainActivity.dinCondensed);
            TextView acceptButton = (TextView) rootView.findViewById(R.id.trading_button);
            acceptButton.setTypeface(MainActivity.dinCondensedBold);
            acceptButton.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    MainActivity activity = (MainActivity) getActivity();
                    // The flag is written before navigating. apply writes it in the background, so
                    // the next screen does not wait for storage.
                    activity.sharedPreferences.edit().putBoolean("is_user_agreement_accepted", true).apply();
                    // -1 is the default when no club has been stored, so without a club the
                    // tutorial comes first; any stored id goes straight to the first trading
                    // screen.
                    if (activity.sharedPreferences.getInt("trading_club_id", -1) == -1)
                        activity.showFragment("TRADING_TUTORIAL_FRAGMENT");
                    else
                        activity.showFragment("TRADING_FIRST_FRAGMENT");
                }
            });
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_USER_AGREEMENT_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached so the kept view can be added to a new container on the next visit.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }
}
