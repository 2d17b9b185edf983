// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves. There is no ad network here.
// The banner is an empty view that a layout can hold; it loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * The listener is dropped, so it never hears of a load or a failure, unlike the real AdView.
     */
    public void setAdListener(AdListener listener) {
    }
}
