// Ad stand-in: the banner's view. No ad network is reached: a loaded banner shows one solid
// placeholder shape of the banner's size.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.mWidth * density));
        setMinimumHeight((int) (size.mHeight * density));
    }

    void load(String placementName) {
        Log.i("IronSource", "loadBanner " + placementName);
        setBackgroundColor(Color.rgb(230, 120, 30));
    }
}
