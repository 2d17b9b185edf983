package com.synotor.fut17packopener.fragments.Navigation;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * First trading screen. Its Bluetooth statics are read by MainActivity.onStop.
 */
public class TradingFirstFragment extends Fragment {

    /**
     * Set while trading uses Bluetooth. MainActivity.onStop sets the adapter's name back to
     * adapterName and turns the adapter off unless keepBluetoothOn is set.
     */
    public static BluetoothAdapter bluetoothAdapter;
    public static String adapterName;
    public static boolean keepBluetoothOn;

    View rootView;

    public TradingFirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_first, container, false);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_FIRST_FRAGMENT");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Called by CoinsTradingButton to send a JSON message with a "header" key to the other
     * trader. There is no Bluetooth link yet, so nothing is sent.
     */
    public void sendMessage(String json) {
    }

    /**
     * Same as sendMessage, under the name CardOutlined uses.
     */
    public void sendJson(String json) {
        sendMessage(json);
    }
}
