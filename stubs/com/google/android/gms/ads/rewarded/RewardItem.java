// Stand-in for the Google Mobile Ads SDK's RewardItem (play-services-ads 19.x).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    String getType();

    int getAmount();
}
