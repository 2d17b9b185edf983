/*
 * Replaces Toast.makeText under Robolectric. It builds the toast as ShadowToast does, then gives
 * it a TextView with id android.R.id.message that holds the text, so code that looks up that id
 * finds a view.
 */
package com.synotor.fut17packopener;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's toast: a device gives apps that target SDK 23 a toast view holding the message in
 * android.R.id.message, which the app centres. Robolectric's own toast has no view.
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = ShadowToast.makeText(context, text, duration);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        message.setText(text);
        // The shadow's toast starts with no view, so the view is attached only after it is made.
        toast.setView(message);
        return toast;
    }
}
