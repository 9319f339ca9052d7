// Ad stand-in: the rewarded video's listener (opened, closed, rewarded, show failed).
package com.ironsource.mediationsdk.sdk;

public interface RewardedVideoListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdRewarded(String placementName);

    void onRewardedVideoAdShowFailed(int errorCode);
}
