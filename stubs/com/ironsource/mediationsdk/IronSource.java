// Ad stand-in for the IronSource mediation SDK: no ad network is reached. After init with
// REWARDED_VIDEO a video is ready, and showing it calls opened, rewarded and closed on the
// listener; showing with none ready reports a failure. A banner is a placeholder view.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.util.Log;

import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.Arrays;

public class IronSource {
    public enum AD_UNIT { REWARDED_VIDEO, BANNER }

    static final int ERROR_NO_ADS_TO_SHOW = 509;
    private static RewardedVideoListener sRewardedVideoListener = null;
    private static boolean sRewardedVideoAvailable = false;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        sRewardedVideoAvailable = Arrays.asList(adUnits).contains(AD_UNIT.REWARDED_VIDEO);
        Log.i("IronSource", "init " + appKey + " " + Arrays.toString(adUnits));
    }

    // The ad network's side: whether it has a video to show.
    public static void setRewardedVideoAvailable(boolean available) {
        sRewardedVideoAvailable = available;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        sRewardedVideoListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return sRewardedVideoAvailable;
    }

    public static void showRewardedVideo(String placementName) {
        if (!sRewardedVideoAvailable) {
            sRewardedVideoListener.onRewardedVideoAdShowFailed(ERROR_NO_ADS_TO_SHOW);
            return;
        }
        sRewardedVideoListener.onRewardedVideoAdOpened();
        sRewardedVideoListener.onRewardedVideoAdRewarded(placementName);
        sRewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner, String placementName) {
        banner.load(placementName);
    }

    public static void onResume(Activity activity) {
        Log.i("IronSource", "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i("IronSource", "onPause");
    }
}
