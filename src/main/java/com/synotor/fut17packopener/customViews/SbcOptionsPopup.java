/*
 * Builds the SBC squad screen's options popup on SquadBuilderOptionsPopup's shared builder and
 * touch handling, and decides whether a submitted squad completes the challenge. submit reads the
 * squad from PackFragment's static cards and teamRating, and the target from SbcSecondFragment.
 * Those statics must describe the squad on screen when SUBMIT is released. A passing squad has
 * SbcSecondFragment.entry unlocked and stored before the reward pack fragment shows.
 */
package com.synotor.fut17packopener.customViews;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PlayerAssetsSync;
import com.synotor.fut17packopener.fragments.sbc.PackFragment;
import com.synotor.fut17packopener.fragments.sbc.SbcSecondFragment;

/**
 * Options of the SBC squad screen: SUBMIT checks the chosen challenge's requirements (eleven
 * players, the squad rating) and opens its reward pack, SHARE shares a screenshot of the squad
 * and CLEAR empties every slot.
 */
public class SbcOptionsPopup {

    MainActivity activity;

    public SbcOptionsPopup(MainActivity activity) {
        this.activity = activity;
    }

    public PopupWindow create() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_sbc_options, null);
        PopupWindow popup = SquadBuilderOptionsPopup.build(activity, view);
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_submit, new Runnable() {
            @Override
            public void run() {
                submit();
            }
        });
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_share, new Runnable() {
            @Override
            public void run() {
                // shareSquad captures the SBC screen while MainActivity.sbcMode is set,
                // which the SBC drawer entry does.
                SquadBuilderOptionsPopup.share(activity, 1);
            }
        });
        // CLEAR casts the fragment in fragment_container to PackFragment, so this popup must only
        // be shown over that screen or the cast throws.
        SquadBuilderOptionsPopup.bindOption(activity, popup, view, R.id.option_clear, new Runnable() {
            @Override
            public void run() {
                ((PackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).clearSquad();
            }
        });
        return popup;
    }

    /**
     * Met: the challenge's entry is unlocked and stored, and the reward pack shows. Missed: a
     * toast names the first requirement missed. The squad stays as it is either way.
     */
    private void submit() {
        // Counts the slots whose card has a club id other than -1. The player count is tested
        // before the rating, so a squad of ten such cards reports missing players even when its
        // rating is high enough.
        int players = 0;
        for (CardSmall card : PackFragment.cards) {
            if (card.getClubId() != -1) players++;
        }
        String missed = null;
        if (players < 11) {
            missed = activity.getResources().getString(R.string.sbc_missing_players);
        } else if (PackFragment.teamRating < SbcSecondFragment.requiredRating()) {
            // A rating equal to requiredRating passes; for example, 83 against 83 submits, while
            // 82 shows this message with 83 filled in.
            missed = activity.getResources().getString(R.string.sbc_missing_rating, SbcSecondFragment.requiredRating());
        }
        if (missed != null) {
            activity.showToast(missed, Toast.LENGTH_SHORT);
            return;
        }
        // The entry is unlocked before it is stored, so the stored entry carries the unlocked
        // state.
        SbcSecondFragment.entry.unlock();
        PlayerAssetsSync.store(activity, SbcSecondFragment.entry);
        activity.showFragment("SBC_PACK_FRAGMENT");
    }
}
