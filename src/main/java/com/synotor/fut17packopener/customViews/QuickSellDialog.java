/*
 * Builds, without showing it, a two-button confirm dialog from DeletePackDialog's shared layout
 * and factory. OK dismisses the dialog and then calls quickSellAll on the fragment passed to
 * create; Cancel only dismisses. The fragment is captured as final, so the dialog stays tied to
 * the screen it was created with.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.fragments.DuplicatesFragment;

/**
 * Confirm dialog that sells every duplicate in the duplicates list through
 * DuplicatesFragment.quickSellAll. It is built once with the screen and shown by whoever holds it.
 */
public class QuickSellDialog {

    public AlertDialog create(MainActivity activity, final DuplicatesFragment fragment) {
        View content = DeletePackDialog.inflateMessage(activity, activity.getResources().getString(R.string.quick_sell_dialog_header),
                activity.getResources().getString(R.string.quick_sell_dialog_body));
        final AlertDialog dialog = DeletePackDialog.createDialog(activity, content);
        TextView confirmButton = (TextView) content.findViewById(R.id.confirm_dialog_confirm_button);
        TextView cancelButton = (TextView) content.findViewById(R.id.confirm_dialog_cancel_button);
        confirmButton.setText(R.string.views_dialog_ok);
        cancelButton.setText(R.string.views_dialog_cancel);
        confirmButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                // The dialog is dismissed first, then the sale runs through the fragment captured
                // at create.
                dialog.dismiss();
                fragment.quickSellAll();
            }
        });
        cancelButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                dialog.dismiss();
            }
        });
        return dialog;
    }
}
