/*
 * Forwards the four rewarded-video callbacks one to one to ThirdPlatform methods, looking up the
 * singleton on every call.
 */
package com.eldavo.thirdplatform;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Hands the rewarded video's callbacks to ThirdPlatform, which passes them to the game.
 */
public class RewardedVideoAdListener implements RewardedVideoListener {
    @Override
    public void onRewardedVideoAdOpened() {
        ThirdPlatform.getInstance().onRewardedVideoAdEnter();
    }

    @Override
    public void onRewardedVideoAdClosed() {
        ThirdPlatform.getInstance().onRewardedVideoAdLeave();
    }

    @Override
    public void onRewardedVideoAdRewarded(String placementName) {
        ThirdPlatform.getInstance().onRewardedVideoAdReward();
    }

    @Override
    public void onRewardedVideoAdShowFailed(int errorCode) {
        // Only the error code is passed on.
        ThirdPlatform.getInstance().onRewardedVideoAdError(errorCode);
    }
}
