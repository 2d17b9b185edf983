/*
 * Builds and shows a prompt that invites the user to follow on Instagram, using DeletePackDialog's
 * shared message layout and dialog factory. create builds the dialog and stores it in the static
 * field, so showDialog can later show it without an activity at hand. showDialog then writes the
 * is_seen_instagram preference. build turns the layout's confirm and cancel buttons into FOLLOW
 * and CLOSE, and both close the final local instagramDialog that their listeners capture.
 */
package com.synotor.fut17packopener.customViews;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * The store's one-time invitation to follow the studio on Instagram. create builds it and keeps
 * it; showDialog shows it and records that it was seen, so the store does not show it again.
 */
public class InstagramDialog {

    /**
     * Shared by create and showDialog. Each create replaces it, so showDialog always shows the
     * most recently built dialog.
     */
    static AlertDialog dialog;

    public AlertDialog create(MainActivity activity) {
        dialog = build(activity, activity.getResources().getString(R.string.instagram_dialog_header),
                activity.getResources().getString(R.string.instagram_dialog_body));
        return dialog;
    }

    /**
     * Needs create to have run first.
     */
    public static void showDialog() {
        // The preference is written through the dialog's own context, so no activity is needed
        // here. It is written right after show, so it counts the dialog as seen even if the user
        // closes it at once.
        dialog.show();
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext()).edit()
                .putBoolean("is_seen_instagram", true)
                .apply();
    }

    /**
     * An Instagram prompt with the Instagram icon, FOLLOW (opens the profile and closes) and CLOSE.
     * Also used by StayTunedView.
     */
    static AlertDialog build(MainActivity activity, String header, String body) {
        View content = DeletePackDialog.inflateMessage(activity, header, body);
        final AlertDialog instagramDialog = DeletePackDialog.createDialog(activity, content);
        ImageView icon = (ImageView) content.findViewById(R.id.confirm_dialog_icon);
        icon.setImageResource(R.drawable.ic_instagram_menu);
        // The icon is tinted with white_ea and then made visible, so its look does not depend on
        // the drawable's own colour.
        icon.setColorFilter(activity.getResources().getColor(R.color.white_ea));
        icon.setVisibility(View.VISIBLE);
        TextView followButton = (TextView) content.findViewById(R.id.confirm_dialog_confirm_button);
        TextView closeButton = (TextView) content.findViewById(R.id.confirm_dialog_cancel_button);
        followButton.setText(R.string.instagram_dialog_follow);
        closeButton.setText(R.string.views_dialog_close);
        followButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                // The dialog is dismissed before the profile opens, so it is not left open behind
                // Instagram when the user returns.
                instagramDialog.dismiss();
                SocialLinks.openInstagram();
            }
        });
        closeButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                instagramDialog.dismiss();
            }
        });
        return instagramDialog;
    }
}
