/*
 * Builds the squad builder's options popup and holds the helpers the other option popups share.
 * build makes the window, bindOption styles one item and gives it an OptionTouchListener, and
 * share runs a screenshot share or first routes through the storage permission dialog. An item
 * runs its action only when a press that began on it is released inside it, and the popup is
 * dismissed before the action. share leaves MainActivity.storageAction set so the permission
 * result can run the same share later.
 */
package com.synotor.fut17packopener.customViews;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.synotor.fut17packopener.MainActivity;
import com.synotor.fut17packopener.R;
import com.synotor.fut17packopener.cardtypes.SquadStorage;
import com.synotor.fut17packopener.fragments.SquadBuilderFragment;

/**
 * Options of the squad builder screen: SAVE asks for a name and stores the squad, SHARE shares a
 * screenshot of it and CLEAR empties every slot.
 */
public class SquadBuilderOptionsPopup {

    MainActivity activity;
    PopupWindow popup;

    public SquadBuilderOptionsPopup(MainActivity activity) {
        this.activity = activity;
    }

    public PopupWindow create() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_squad_options, null);
        popup = build(activity, view);
        bindOption(activity, popup, view, R.id.option_save, new Runnable() {
            @Override
            public void run() {
                askSquadName();
            }
        });
        bindOption(activity, popup, view, R.id.option_share, new Runnable() {
            @Override
            public void run() {
                share(activity, 1);
            }
        });
        // CLEAR casts the fragment in fragment_container to SquadBuilderFragment, so this popup
        // must only be shown over that screen.
        bindOption(activity, popup, view, R.id.option_clear, new Runnable() {
            @Override
            public void run() {
                ((SquadBuilderFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).clearSquad();
            }
        });
        return popup;
    }

    /**
     * Asks for a name in a one-line field. Only the positive button saves, and it passes the text
     * as typed, empty or not, to SquadStorage.saveSquad. Cancelling stores nothing.
     */
    private void askSquadName() {
        final EditText nameField = new EditText(activity);
        nameField.setSingleLine(true);
        nameField.setHint(R.string.save_squad_hint);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.save_squad_header)
                .setView(nameField)
                .setPositiveButton(R.string.save_squad_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is read when the button is pressed, not when the dialog opens,
                        // which is why nameField is final and captured here.
                        new SquadStorage(activity).saveSquad(nameField.getText().toString());
                    }
                })
                .setNegativeButton(R.string.save_squad_cancel, null)
                .show();
    }

    /**
     * A popup around the given content, dark, closing on a touch outside it. It is built while
     * MainActivity binds its views, before the screen size is known, so it wraps its content.
     */
    static PopupWindow build(MainActivity activity, View content) {
        // The last argument makes the window focusable. Together with the background drawable and
        // outside touches allowed below, a touch outside the window closes it.
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.black_ea)));
        popup.setOutsideTouchable(true);
        return popup;
    }

    /**
     * Gives the item its font, colour and touch listener.
     */
    static void bindOption(MainActivity activity, PopupWindow popup, View content, int id, Runnable action) {
        // The view under id in content must be an AutoResizeTextView, or the cast throws.
        AutoResizeTextView item = (AutoResizeTextView) content.findViewById(id);
        item.setTypeface(MainActivity.dinCondensed);
        item.setTextColor(activity.getResources().getColor(R.color.white_ea));
        item.setOnTouchListener(new OptionTouchListener(activity, popup, item, action));
    }

    /**
     * Sets storageAction, which tells MainActivity.onRequestPermissionsResult which share to run
     * once storage is granted (1 shareSquad, 2 shareSquadResult). Without the permission the
     * confirm dialog asks for it; otherwise the share runs now.
     */
    static void share(MainActivity activity, int storageAction) {
        // Written on every call, so the option pressed last decides which share runs after a
        // grant.
        MainActivity.storageAction = storageAction;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Only the confirm dialog, tagged REQUEST_PERMISSION, is shown here; the share itself
            // waits for the permission result.
            new DeletePackDialog().show(activity, "REQUEST_PERMISSION", activity.getResources().getString(R.string.share_pack_header),
                    activity.getResources().getString(R.string.share_pack_body));
        } else if (storageAction == 1) {
            activity.packSharer.shareSquad();
        } else {
            // Any value other than 1 reaches this branch, not only 2.
            activity.packSharer.shareSquadResult();
        }
    }

    /**
     * Gold while the finger is on the item, white_ea once it slides off. Releasing on the item
     * closes the popup and runs the action.
     */
    static class OptionTouchListener implements View.OnTouchListener {

        MainActivity activity;
        PopupWindow popup;
        AutoResizeTextView item;
        Runnable action;
        /**
         * Set on ACTION_DOWN in the parent's coordinates; MOVE and UP read it, so they rely on a
         * DOWN having come first.
         */
        Rect bounds;

        OptionTouchListener(MainActivity activity, PopupWindow popup, AutoResizeTextView item, Runnable action) {
            this.activity = activity;
            this.popup = popup;
            this.item = item;
            this.action = action;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Actions other than DOWN, MOVE and UP return false and leave the colour as it was
            // last set.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Bounds are in the parent's coordinates, so later events add getLeft/getTop.
                    bounds = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    item.setTextColor(activity.getResources().getColor(R.color.gold));
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // getX and getY are relative to the view, so adding getLeft and getTop moves
                    // them into the parent's coordinates. For example, a view at left 40 touched
                    // at x 10 tests x 50 against bounds that start at 40.
                    if (!bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        item.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    } else {
                        item.setTextColor(activity.getResources().getColor(R.color.gold));
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    // The colour resets before the test, so the item ends white whether or not the
                    // release counts.
                    item.setTextColor(activity.getResources().getColor(R.color.white_ea));
                    if (bounds.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) {
                        // Dismissing first lets the action open its own dialog or screen with the
                        // popup already gone.
                        popup.dismiss();
                        action.run();
                    }
                    return true;
            }
            return false;
        }
    }
}
