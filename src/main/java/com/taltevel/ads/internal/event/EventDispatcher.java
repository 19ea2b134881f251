package com.taltevel.ads.internal.event;

import android.content.Context;
import android.content.Intent;

import com.taltevel.ads.VirgoSDK;
import com.taltevel.ads.formats.VNativeAd;

/**
 * Broadcasts an ad's show or click within the app's own package.
 */
public class EventDispatcher {
    public static final String ACTION_AD_EVENT = "com.taltevel.ads.AD_EVENT";
    private static final EventDispatcher sInstance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return sInstance;
    }

    /**
     * The event is "click" once the ad was clicked, else "show".
     */
    public void dispatch(VNativeAd ad) {
        Context context = VirgoSDK.getContext();
        context.sendBroadcast(new Intent(ACTION_AD_EVENT).setPackage(context.getPackageName())
                .putExtra("pageId", ad.getPageId()).putExtra("adSource", ad.getAdSource())
                .putExtra("placementId", ad.getPlacementId()).putExtra("event", ad.isClicked() ? "click" : "show"));
    }
}
