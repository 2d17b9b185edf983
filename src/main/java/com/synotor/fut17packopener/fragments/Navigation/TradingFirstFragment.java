/*
 * Runs the Bluetooth side of trading. onCreateView records the adapter's original name and on
 * state for MainActivity.onStop and registers one receiver. It then starts search, or turns the
 * adapter on and lets the STATE_ON broadcast start it. search renames the adapter into the trader
 * tag, opens one server socket with a listening LinkThread, and discovers; tagged devices become
 * rows, and a tap starts a connecting LinkThread. The first thread to link posts linked, which
 * closes the server socket and opens TRADING_SECOND. That thread then posts each received message
 * to tradingSecondFragment on the main thread.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.utils.ImageLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

/**
 * First trading screen. It owns the Bluetooth link: it names the adapter after the trader, listens
 * for a trader and lists the nearby traders it finds; tapping one connects. Once linked either way,
 * TRADING_SECOND shows, and this fragment stays its sender and reader. Its Bluetooth statics are
 * read by MainActivity.onStop.
 */
public class TradingFirstFragment extends Fragment {

    /**
     * Set while trading uses Bluetooth. MainActivity.onStop sets the adapter's name back to
     * adapterName and turns the adapter off unless keepBluetoothOn is set.
     */
    public static BluetoothAdapter bluetoothAdapter;
    /**
     * Read from the adapter before search renames it, so onStop can restore it.
     */
    public static String adapterName;
    public static boolean keepBluetoothOn;

    /**
     * A trader's adapter name is this tag, its club id and its trading name: "PACKTRADE:1:Ann".
     */
    static final String NAME_TAG = "PACKTRADE:";
    /**
     * Both sides use this same id: the listener advertises it, and the connecting side asks the
     * device for it.
     */
    static final UUID SERVICE_UUID = UUID.fromString("5c0a8e2e-7d3b-4f6a-9c41-2b8e6f1d3a70");

    View rootView;
    LinearLayout tradersList;
    ImageLoader imageLoader;
    /**
     * Devices already listed in the current search; cleared with the rows whenever search runs
     * again.
     */
    ArrayList<BluetoothDevice> traders = new ArrayList<>();
    /**
     * Posts LinkThread's results to the main thread, where views may be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while listening. search opens it only when it is null, and linked closes it and
     * sets it back to null.
     */
    BluetoothServerSocket serverSocket;
    /**
     * The made link. Null means no link yet, which lets onCreateView and the STATE_ON broadcast
     * start a search.
     */
    BluetoothSocket socket;
    /**
     * Set by LinkThread once the link is made; write sends through it.
     */
    OutputStream out;

    public TradingFirstFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_first, container, false);
            tradersList = (LinearLayout) rootView.findViewById(R.id.trading_list);
            imageLoader = new ImageLoader((MainActivity) getActivity());
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            adapterName = bluetoothAdapter.getName();
            // Taken before trading turns the adapter on, so stopping leaves Bluetooth as it was.
            keepBluetoothOn = bluetoothAdapter.isEnabled();
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            // Registered once on the application context, since rootView is kept, so the receiver
            // is not tied to this view.
            getActivity().getApplicationContext().registerReceiver(new BluetoothReceiver(), filter);
        }
        ((MainActivity) getActivity()).updateBarsForFragment("TRADING_FIRST_FRAGMENT");
        // Every visit without a link searches again. An adapter that is off is turned on first,
        // and the search starts when it reports STATE_ON.
        if (socket == null) {
            if (bluetoothAdapter.isEnabled()) search();
            else bluetoothAdapter.enable();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    /**
     * Names the adapter after the trader, listens unless already listening, asks to be visible to
     * the other trader's search, and searches.
     */
    private void search() {
        MainActivity activity = MainActivity.instance;
        // For example, club 12 and name Lions give "PACKTRADE:12:Lions"; with no club stored, the
        // id part is -1.
        bluetoothAdapter.setName(NAME_TAG + activity.sharedPreferences.getInt("trading_club_id", -1) + ":"
                + activity.sharedPreferences.getString("trading_name", ""));
        // Clearing both lets a device found in an earlier search be listed again.
        traders.clear();
        tradersList.removeAllViews();
        if (serverSocket == null) {
            try {
                serverSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord("Trading", SERVICE_UUID);
            } catch (IOException e) {
                // If listening cannot start, this search stops here, with no discoverable request
                // and no discovery.
                return;
            }
            // A null device makes the thread accept an incoming link on serverSocket as it is when
            // the thread is constructed.
            new LinkThread(null).start();
        }
        // Discoverability lets the other trader's discovery see this adapter's tag; the user is
        // asked every time search runs.
        activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE));
        bluetoothAdapter.startDiscovery();
        MainActivity.searchingText.setVisibility(View.VISIBLE);
    }

    /**
     * The club id and trading name in a trader's adapter name.
     */
    static String[] readTag(BluetoothDevice device) {
        // Drops the tag and splits once, so a name containing ':' stays whole:
        // "PACKTRADE:12:Red:Blue" gives ["12", "Red:Blue"].
        return device.getName().substring(NAME_TAG.length()).split(":", 2);
    }

    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only while this screen shows: Bluetooth turned on elsewhere starts nothing.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON && socket == null && isAdded())
                        search();
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    MainActivity.searchingText.setVisibility(View.INVISIBLE);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    // Only traders are listed, each once, though a search may report a device
                    // several times.
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // A device with no name yet, or with another name, is ignored. contains relies
                    // on BluetoothDevice equality, which compares addresses.
                    if (device.getName() == null || !device.getName().startsWith(NAME_TAG) || traders.contains(device))
                        break;
                    traders.add(device);
                    // tag[0] is used as text in the crest key, and tag[1] as the row label.
                    String[] tag = readTag(device);
                    TradingChooseLeagueFragment.addRow(tradersList, tag[1], imageLoader.load("", "club_" + tag[0], "Clubs"),
                            new DeletePackDialog.TapListener() {
                                @Override
                                public void onTap() {
                                    // Blocks the screen until the link is made or fails.
                                    MainActivity.blockingView.setVisibility(View.VISIBLE);
                                    // Discovery is stopped before connecting, since an ongoing
                                    // search slows an RFCOMM connect.
                                    bluetoothAdapter.cancelDiscovery();
                                    new LinkThread(device).start();
                                }
                            });
                    break;
            }
        }
    }

    /**
     * Makes the link, as the side that listens (no device) or the one that connects to the device,
     * then reads it: each line is one JSON object, handed to the second screen on the main thread.
     */
    private class LinkThread extends Thread {
        /**
         * Captured when the thread is made, so a later reset of the serverSocket field does not
         * change the socket this thread accepts on.
         */
        BluetoothServerSocket listening = serverSocket;
        BluetoothDevice device;

        LinkThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            try {
                final BluetoothSocket linked;
                if (device == null) {
                    // Blocks until the other trader connects, or throws once linked closes the
                    // server socket.
                    linked = listening.accept();
                } else {
                    linked = device.createRfcommSocketToServiceRecord(SERVICE_UUID);
                    linked.connect();
                }
                // Read as UTF-8 lines, matching the encoding and line ending that write uses.
                BufferedReader reader = new BufferedReader(new InputStreamReader(linked.getInputStream(), "UTF-8"));
                // out is set on this thread before linked is posted, so it is in place by the time
                // the second screen shows.
                out = linked.getOutputStream();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listening side learns its partner only from the accepted socket; the
                        // connecting side already has the device.
                        linked(linked, device == null ? linked.getRemoteDevice() : device);
                    }
                });
                String line;
                // readLine blocks between messages; the loop ends when the stream ends.
                while ((line = reader.readLine()) != null) {
                    // Each line must be one JSON object of string values, and it is handed on as a
                    // map.
                    final HashMap<String, String> message = new Gson().fromJson(line, new TypeToken<HashMap<String, String>>() {}.getType());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.instance.tradingSecondFragment.onMessage(message);
                        }
                    });
                }
            } catch (IOException e) {
                // A failed connect, or a link or server socket that was closed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Hides the blocking view that a tap shows, so a failed connect frees the
                        // screen.
                        MainActivity.blockingView.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * The link is made: the search and the listening stop, and the partner named by its adapter's
     * tag is shown on the second screen.
     */
    private void linked(BluetoothSocket linked, BluetoothDevice partner) {
        // Stored first, so a STATE_ON broadcast or a revisit after this no longer starts a search.
        socket = linked;
        MainActivity.blockingView.setVisibility(View.GONE);
        bluetoothAdapter.cancelDiscovery();
        MainActivity.searchingText.setVisibility(View.INVISIBLE);
        try {
            // Closing makes a listening LinkThread's accept throw, so only one link remains when
            // this side connected out.
            serverSocket.close();
        } catch (IOException ignored) {
        }
        serverSocket = null;
        // The partner's tag gives its club id and name; for example, ["12", "Lions"] sets
        // partnerClubId to 12 and partnerName to Lions.
        String[] tag = readTag(partner);
        MainActivity.instance.tradingSecondFragment.partnerClubId = Integer.parseInt(tag[0]);
        MainActivity.instance.tradingSecondFragment.partnerName = tag[1];
        // The partner fields are set before the screen shows, so it can read them when it builds.
        MainActivity.instance.showFragment("TRADING_SECOND_FRAGMENT");
    }

    /**
     * Called by TradingSecondFragment.goBack. The next visit of this screen searches again.
     */
    void closeLink() {
        try {
            // Closing makes the LinkThread's blocked readLine throw, which ends that thread.
            socket.close();
        } catch (IOException ignored) {
        }
        socket = null;
    }

    /**
     * Writes one JSON object as one line. A link that has closed drops it.
     */
    void write(String json) {
        try {
            // The newline ends the message, since the reader on the other side takes one line per
            // message.
            out.write((json + "\n").getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    /**
     * Called by CoinsTradingButton to send a JSON message with a "header" key to the other
     * trader. Every message sent this way changes the offer, which takes back both accepts.
     */
    public void sendMessage(String json) {
        write(json);
        // Runs after the write, whether or not the write got through.
        MainActivity.instance.tradingSecondFragment.offerChanged();
    }

    /**
     * Same as sendMessage, under the name CardOutlined uses.
     */
    public void sendJson(String json) {
        sendMessage(json);
    }
}
