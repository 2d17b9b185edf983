/*
 * First step of the trading setup. It edits the trading name and shows the chosen club badge, both
 * kept in the activity's shared preferences, and sends the user through the league and club
 * screens to change the badge. Views are built once and kept in rootView across visits, while the
 * badge text and crest are refreshed on every onCreateView. DONE checks the name, then the club,
 * saves the trimmed name and hands off to PermissionChecker. The granted callbacks move on to
 * TRADING_FIRST_FRAGMENT.
 */
package com.synotor.fut17packopener.fragments.Navigation;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PermissionChecker;
import com.synotor.fut17packopener.cardtypes.PlayerDatabase;
import com.synotor.fut17packopener.customViews.DeletePackDialog;
import com.synotor.fut17packopener.utils.ImageLoader;

/**
 * Picks the trading name (stored as trading_name) and the badge, the crest of the club stored as
 * trading_club_id; tapping the badge chooses a league, then a club. DONE asks for the location
 * permission, and both permission callbacks land here.
 */
public class TradingChooseBadgeAndNameFragment extends Fragment {

    View rootView;
    EditText nameEdit;
    TextView badgeButton;
    ImageLoader imageLoader;

    public TradingChooseBadgeAndNameFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final MainActivity activity = (MainActivity) getActivity();
        // The view outlives its fragment view being destroyed, so a return visit reuses it instead
        // of inflating again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_trading_choose_badge_and_name, container, false);
            imageLoader = new ImageLoader(activity);
            // Read once, so a name being typed survives the trip to the league and club lists.
            nameEdit = (EditText) rootView.findViewById(R.id.trading_name);
            nameEdit.setTypeface(MainActivity.dinCondensed);
            nameEdit.setText(activity.sharedPreferences.getString("trading_name", ""));
            badgeButton = (TextView) rootView.findViewById(R.id.trading_badge);
            badgeButton.setTypeface(MainActivity.dinCondensed);
            badgeButton.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    activity.showFragment("TRADING_CHOOSE_LEAGUE_FRAGMENT");
                }
            });
            TextView doneButton = (TextView) rootView.findViewById(R.id.trading_button);
            doneButton.setTypeface(MainActivity.dinCondensedBold);
            doneButton.setOnTouchListener(new DeletePackDialog.TapListener() {
                @Override
                public void onTap() {
                    done(activity);
                }
            });
        }
        activity.updateBarsForFragment("TRADING_CHOOSE_BADGE_AND_NAME_FRAGMENT");
        // Shown again on every visit, since the club list stores the club and returns here.
        int clubId = activity.sharedPreferences.getInt("trading_club_id", -1);
        if (clubId == -1) {
            badgeButton.setText(R.string.trading_choose_badge);
        } else {
            // clubStats must hold the stored id, or get returns null and the name lookup throws.
            badgeButton.setText(PlayerDatabase.clubStats.get(clubId).get("name").toString());
            badgeButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    new BitmapDrawable(getResources(), imageLoader.load("", "club_" + clubId, "Clubs")), null, null);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view kept across visits must leave its old parent before it can be added to a new
        // container, or adding it again throws.
        if (rootView.getParent() != null)
            ((ViewGroup) rootView.getParent()).removeView(rootView);
    }

    private void done(MainActivity activity) {
        // Trimmed, so a name of only spaces counts as empty; for example, "  Lions " is saved as
        // "Lions".
        String name = nameEdit.getText().toString().trim();
        // The name is checked first, so with neither a name nor a club set, only the name toast
        // shows.
        if (name.isEmpty()) {
            activity.showToast(getString(R.string.trading_no_name), Toast.LENGTH_SHORT);
        } else if (activity.sharedPreferences.getInt("trading_club_id", -1) == -1) {
            activity.showToast(getString(R.string.trading_no_badge), Toast.LENGTH_SHORT);
        } else {
            // The name is saved before the permission request, so it is kept even if the
            // permission is refused.
            activity.sharedPreferences.edit().putString("trading_name", name).apply();
            PermissionChecker.checkLocationPermission(activity);
        }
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
