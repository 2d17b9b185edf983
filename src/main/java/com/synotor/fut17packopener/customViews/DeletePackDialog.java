/*
 * Shows the styled confirm dialog and sends its OK to one app action, chosen by a string tag. show
 * builds the content with inflateMessage, wraps it with createDialog, wires both buttons through
 * ButtonTouchListener and then shows it. OK dismisses the dialog before confirm runs the action.
 * Other dialogs reuse the two static builders, and TapListener gives classes outside the package
 * the same press handling.
 */
package com.synotor.fut17packopener.customViews;

import android.Manifest;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;
import com.synotor.fut17packopener.fragments.SavedPackFragment;
import com.synotor.fut17packopener.fragments.StoreFragment;

/**
 * The app's confirm dialog: a header, a body and OK / CANCEL. OK runs the step named by the
 * action tag; CANCEL only closes the dialog. The helpers below are shared by the other dialogs of
 * this package.
 */
public class DeletePackDialog {

    /**
     * header and body are shown as given. action should be one of confirm's tags; any other tag
     * makes OK only close the dialog.
     */
    public void show(final MainActivity activity, final String action, String header, String body) {
        View content = inflateMessage(activity, header, body);
        final AlertDialog dialog = createDialog(activity, content);
        TextView confirmButton = (TextView) content.findViewById(R.id.confirm_dialog_confirm_button);
        TextView cancelButton = (TextView) content.findViewById(R.id.confirm_dialog_cancel_button);
        confirmButton.setText(R.string.views_dialog_ok);
        cancelButton.setText(R.string.views_dialog_cancel);
        confirmButton.setOnTouchListener(new ButtonTouchListener() {
            @Override
            void onRelease() {
                // Dismissing first means a dialog the action opens, such as the no-video message,
                // shows on its own.
                dialog.dismiss();
                confirm(activity, action);
            }
        });
        cancelButton.setOnTouchListener(new ButtonTouchListener() {
            @Override
            void onRelease() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * DELETE_PACK and QUICK_SELL_ALL act on the screen in the fragment container, which is the
     * saved pack or the duplicates screen while those dialogs are up.
     */
    private void confirm(MainActivity activity, String action) {
        // An unknown tag matches no case, so nothing beyond the dismissal happens.
        switch (action) {
            case "DELETE_PACK":
                ((SavedPackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).deletePack();
                break;
            case "REQUEST_PERMISSION":
                // The result arrives in MainActivity.onRequestPermissionsResult, which resumes the
                // share chosen by storageAction.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 313);
                break;
            case "EARN_SPECIAL_PACK":
                // Same as the pack screen's later taps: the video if one is loaded, otherwise
                // the no-video message.
                if (MainActivity.rewardedVideoAd != null && MainActivity.rewardedVideoAd.isLoaded()) {
                    MainActivity.rewardedVideoAd.show();
                } else {
                    new NoInternetDialog().show(activity, activity.getResources().getString(R.string.earn_special_pack_no_internet_header), activity.getResources().getString(R.string.earn_special_pack_no_internet_body));
                }
                break;
            case "QUICK_SELL_FROM_PACK":
                // This action goes through the static packFragment rather than the fragment
                // container.
                MainActivity.packFragment.finishPack();
                break;
            case "QUICK_SELL_ALL":
                ((DuplicatesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).quickSellAll();
                break;
            case "OPEN PACK":
                // PackStoreRow stores itself here before showing this dialog.
                StoreFragment.storeRow.openPack();
                break;
        }
    }

    /**
     * An AlertDialog showing only the given content, on a transparent window so the content's own
     * background is all that shows.
     */
    static AlertDialog createDialog(MainActivity activity, View content) {
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(content).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /**
     * Inflates the shared dialog_confirm layout with the activity and fills in the header and
     * body. The caller labels the buttons and attaches their listeners.
     */
    static View inflateMessage(MainActivity activity, String header, String body) {
        // With a null parent the root's layout parameters are not applied here. The view is
        // attached later through setView.
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_confirm, null);
        AutoResizeTextView headerView = (AutoResizeTextView) content.findViewById(R.id.confirm_dialog_header);
        AutoResizeTextView bodyView = (AutoResizeTextView) content.findViewById(R.id.confirm_dialog_body);
        AutoResizeTextView confirmButton = (AutoResizeTextView) content.findViewById(R.id.confirm_dialog_confirm_button);
        AutoResizeTextView cancelButton = (AutoResizeTextView) content.findViewById(R.id.confirm_dialog_cancel_button);
        // All four texts start in white_ea, the colour ButtonTouchListener restores on release, so
        // each button returns to its starting colour.
        int white = activity.getResources().getColor(R.color.white_ea);
        headerView.setText(header);
        bodyView.setText(body);
        headerView.setTypeface(MainActivity.dinCondensedBold);
        bodyView.setTypeface(MainActivity.dinCondensed);
        confirmButton.setTypeface(MainActivity.dinCondensedBold);
        cancelButton.setTypeface(MainActivity.dinCondensedBold);
        headerView.setTextColor(white);
        bodyView.setTextColor(white);
        confirmButton.setTextColor(white);
        cancelButton.setTextColor(white);
        return content;
    }

    /**
     * Press handling for a button: gold while the finger is on it, white_ea otherwise, and
     * onRelease only for a release inside. Bounds are taken on DOWN in parent coordinates, so the
     * event position is shifted by getLeft/getTop before the test. The touched view takes the
     * colour unless a label is given: an ImageView as its tint, a TextView as its text colour.
     */
    abstract static class ButtonTouchListener implements View.OnTouchListener {

        /**
         * Hit area in parent coordinates, taken fresh on each DOWN. Null until the first DOWN.
         */
        Rect bounds;
        /**
         * Optional view coloured in place of the touched one. Only TapListener sets it.
         */
        View label;

        abstract void onRelease();

        private void colour(View v, int colour) {
            View target = label != null ? label : v;
            int value = v.getResources().getColor(colour);
            if (target instanceof ImageView) ((ImageView) target).setColorFilter(value);
            else ((TextView) target).setTextColor(value);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    colour(v, R.color.gold);
                    // Returning true on DOWN makes the view receive the following MOVE, UP and
                    // CANCEL events.
                    return true;
                case MotionEvent.ACTION_UP:
                    colour(v, R.color.white_ea);
                    // Event coordinates are relative to the view, so adding getLeft and getTop
                    // moves them into the same parent space as bounds. For example, a view at left
                    // 100 released at x 30 tests x 130.
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        onRelease();
                    }
                    // Consuming UP keeps the view's own touch handling, click listeners included,
                    // from running as well.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        colour(v, R.color.gold);
                    } else {
                        colour(v, R.color.white_ea);
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    colour(v, R.color.white_ea);
                    return true;
            }
            // Other actions, such as extra pointers going down, are left to the view.
            return false;
        }
    }

    /**
     * ButtonTouchListener for buttons outside this package, which cannot implement its
     * package-private onRelease.
     */
    public abstract static class TapListener extends ButtonTouchListener {

        /**
         * Without a label, the touched view itself takes the colour.
         */
        public TapListener() {
        }

        /** The given view takes the pressed colour instead of the touched one. */
        public TapListener(View label) {
            this.label = label;
        }

        @Override
        void onRelease() {
            onTap();
        }

        public abstract void onTap();
    }
}
