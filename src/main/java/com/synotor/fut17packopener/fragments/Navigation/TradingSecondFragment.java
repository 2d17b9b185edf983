package com.synotor.fut17packopener.fragments.Navigation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.CardOutlined;

/**
 * Trade screen with the card slots and coins offered by both traders.
 */
public class TradingSecondFragment extends Fragment {

    /**
     * Set while DUPLICATES is used to pick a card for a trade: DUPLICATES then shows its title and
     * its toolbar button returns here.
     */
    public static boolean openedFromTrading;
    /**
     * The slot that was tapped. CardOutlined stores it before DUPLICATES is shown.
     */
    public static CardOutlined sourceCard;
    /**
     * Hides the bottom buttons of DUPLICATES while a card is picked for a trade.
     */
    public static boolean hideBottomButtons;

    View rootView;

    public TradingSecondFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_second, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_SECOND_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * The toolbar back arrow of this screen returns to the first trading screen.
     */
    public void goBack() {
        ((MainActivity) getActivity()).showFragment("TRADING_FIRST_FRAGMENT");
    }
}
