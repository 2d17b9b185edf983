// Stand-in for Google Mobile Ads (play-services-ads), which no registry serves. There is no ad network here.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
