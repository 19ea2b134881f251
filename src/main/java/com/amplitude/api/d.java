package com.amplitude.api;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.track.TrackerManager;

import java.util.HashMap;

/**
 * Writes the SDK's event records and hands every record to the app's tracker through
 * TrackerManager.
 */
public class d {
    private static Context sContext;

    public static void a(Context context) {
        sContext = context;
    }

    public static void b(String category, HashMap<String, String> fields) {
        TrackerManager.getInstance().track(category, fields);
    }

    /**
     * Time from the ad's creation to its first impression, in ms.
     */
    public static void b(VNativeAd ad, long showDelay) {
        b("ad_show_delay", fields(ad, "delay", String.valueOf(showDelay)));
    }

    /**
     * Time from the ad's impression to its first click, in ms.
     */
    public static void a(VNativeAd ad, long clickDelay) {
        b("ad_click_delay", fields(ad, "delay", String.valueOf(clickDelay)));
    }

    public static void a(VNativeAd ad, String label, String extra, long time) {
        HashMap<String, String> fields = fields(ad, "time", String.valueOf(time));
        fields.put("label", label);
        fields.put("extra", extra);
        b("ad_click", fields);
    }

    /**
     * Whether the Facebook ad carries video.
     */
    public static boolean a(NativeAd nativeAd) {
        return nativeAd.hasVideo();
    }

    private static HashMap<String, String> fields(VNativeAd ad, String key, String value) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("pageId", String.valueOf(ad.getPageId()));
        fields.put("adSource", String.valueOf(ad.getAdSource()));
        fields.put("placementId", ad.getPlacementId());
        fields.put(key, value);
        return fields;
    }
}
