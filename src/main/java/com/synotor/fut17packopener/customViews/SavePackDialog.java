/*
 * Builds and shows a name prompt for saving the pack on screen, using
 * DeletePackDialog.createDialog around its own dialog_save_pack layout. The header, the input and
 * both buttons get the shared fonts and white_ea text. Save trims the entered name and turns down
 * an empty one with a toast; otherwise it closes the dialog and passes the name to a new
 * PackStorage, which does the saving.
 */
package com.synotor.fut17packopener.customViews;

import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.PackStorage;

/**
 * Asks for a name and saves the open pack under it. PackStorage reads the pack from the fragment
 * container, so this is shown only from the pack screen (its save button).
 */
public class SavePackDialog {

    /**
     * activity is final because the save listener uses it for the toast and for PackStorage.
     */
    public void show(final MainActivity activity) {
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_save_pack, null);
        final AlertDialog dialog = DeletePackDialog.createDialog(activity, content);
        AutoResizeTextView header = (AutoResizeTextView) content.findViewById(R.id.save_pack_dialog_header);
        final EditText nameInput = (EditText) content.findViewById(R.id.save_pack_dialog_name);
        AutoResizeTextView saveButton = (AutoResizeTextView) content.findViewById(R.id.save_pack_dialog_save_button);
        AutoResizeTextView cancelButton = (AutoResizeTextView) content.findViewById(R.id.save_pack_dialog_cancel_button);
        // The colour is read once and reused for all four views.
        int white = activity.getResources().getColor(R.color.white_ea);
        header.setTypeface(MainActivity.dinCondensedBold);
        nameInput.setTypeface(MainActivity.dinCondensed);
        saveButton.setTypeface(MainActivity.dinCondensedBold);
        cancelButton.setTypeface(MainActivity.dinCondensedBold);
        header.setTextColor(white);
        nameInput.setTextColor(white);
        saveButton.setTextColor(white);
        cancelButton.setTextColor(white);

        saveButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                // Because of trim, a name of only spaces counts as empty. For example, "  My Pack
                // " is saved as "My Pack".
                String name = nameInput.getText().toString().trim();
                // An empty name keeps the dialog open, so no pack is saved without a name.
                if (name.isEmpty()) {
                    activity.showToast(activity.getResources().getString(R.string.save_pack_dialog_empty_name), Toast.LENGTH_SHORT);
                    return;
                }
                // The dialog closes first, then the pack is saved through a new PackStorage built
                // on the activity.
                dialog.dismiss();
                new PackStorage(activity).savePack(name);
            }
        });
        cancelButton.setOnTouchListener(new DeletePackDialog.ButtonTouchListener() {
            @Override
            void onRelease() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
