/*
 * Checks the ad bridges through the events the game receives. A rewarded video must produce load,
 * enter, reward and leave in that order, and an unavailable one a single error event. Callbacks
 * during a pause must be held until resume. A banner must sit at the bottom of the content view,
 * above everything else.
 */
package com.eldavo.thirdplatform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class AdsTest extends BridgeTest {
    private static final String LOAD = "cc.director.emit('onLoadRewardedVideoAd');";
    private static final String ENTER = "cc.director.emit('onShowRewardedVideoAdEnter');";
    private static final String REWARD = "cc.director.emit('onShowRewardedVideoAd', true);";
    private static final String LEAVE = "cc.director.emit('onShowRewardedVideoAdLeave');";

    @Test
    public void rewardedVideo() {
        startActivity();
        // Drains the start-up events so that only the show's events are compared.
        emitted();
        ThirdPlatform.showRewardVideoAd("Home");
        idle();
        assertEquals(Arrays.asList(LOAD, ENTER, REWARD, LEAVE), emitted());

        IronSource.setRewardedVideoAvailable(false);
        ThirdPlatform.showRewardVideoAd("Home");
        idle();
        assertEquals(Collections.singletonList("cc.director.emit('onShowRewardedVideoAdError', 4);"), emitted());
    }

    @Test
    public void callbacksWhilePausedWaitForResume() {
        startActivity();
        controller.pause();
        idle();
        emitted();
        ThirdPlatform.showRewardVideoAd("Home");
        idle();
        // While paused, only the load event gets through.
        assertEquals(Collections.singletonList(LOAD), emitted());
        controller.resume();
        idle();
        // On resume, the held events follow onAndroidShow in their original order.
        assertEquals(Arrays.asList("cc.director.emit('onAndroidShow');", ENTER, REWARD, LEAVE), emitted());
    }

    @Test
    public void bannerShowsAtTheBottom() {
        startActivity();
        ThirdPlatform.showBannerAd("Home_Banner");
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof IronSourceBannerLayout);
        // The cast requires the banner to carry FrameLayout.LayoutParams.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertTrue(banner.isShown());
    }
}
