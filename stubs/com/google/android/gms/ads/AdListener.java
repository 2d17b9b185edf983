// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves. There is no ad network here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
