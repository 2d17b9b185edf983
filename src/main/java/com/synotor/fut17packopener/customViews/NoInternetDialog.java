/*
 * Shows a message with one button, built from DeletePackDialog's shared layout and dialog factory.
 * The caller supplies the header and body, so one dialog serves any notice. The confirm button
 * becomes OK and the cancel button is removed.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;

/**
 * A message with a single OK button that closes it.
 */
public class NoInternetDialog {

    public void show(MainActivity activity, String header, String body) {
        View content = DeletePackDialog.inflateMessage(activity, header, body);
        final AlertDialog dialog = DeletePackDialog.createDialog(activity, content);
        TextView okButton = (TextView) content.findViewById(R.id.confirm_dialog_confirm_button);
        okButton.setText(R.string.views_dialog_ok);
        okButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                dialog.dismiss();
            }
        });
        // GONE rather than INVISIBLE, so the hidden button takes up no space and OK stands alone.
        content.findViewById(R.id.confirm_dialog_cancel_button).setVisibility(View.GONE);
        dialog.show();
    }
}
