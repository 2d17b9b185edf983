// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves. There is no ad network here.
// A rewarded video reports itself loaded (on the main thread) once loadAd was called and a listener is set;
// show() plays it to its end at once: opened, started, rewarded, closed.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean requested;
    private boolean loaded;

    /**
     * The unit id and request are ignored and loading never fails, so
     * onRewardedVideoAdFailedToLoad is never called.
     */
    public void loadAd(String adUnitId, AdRequest request) {
        requested = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (requested && listener != null) {
                    requested = false;
                    loaded = true;
                    listener.onRewardedVideoAdLoaded();
                }
            }
        });
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        listener.onRewardedVideoAdOpened();
        listener.onRewardedVideoStarted();
        // The reward is fixed, whatever the ad unit is set to give.
        listener.onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return "special_pack";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        });
        listener.onRewardedVideoAdClosed();
    }
}
