// Stand-in for the ad SDK's reward of a watched video, which is not served.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
