/*
 * Builds a table from source number to AdAdapter out of the config's adapter entries, and
 * NativeAdPlacement looks adapters up here for each slot of a page's waterfall. register fills a
 * fresh map and swaps it in with one volatile write, so a reader sees either the whole old table
 * or the whole new one. Each adapter turns one network's result into VNativeAd objects and answers
 * with onLoaded or onError. Facebook and AdMob adapters create and load a network object, while PS
 * ads are built from the config entry itself without any request.
 */
package com.taltevel.ads.internal.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.server.data.ServerAdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one adapter per configured source that has one: Facebook native, AdMob banner and PS.
 * Each register replaces them all.
 */
public class AdapterRegistry {
    private static volatile Map<Integer, AdAdapter> sAdapters = new HashMap<>();

    /**
     * Entries whose source is none of the three are skipped. If a source appears twice, the later
     * entry wins, because put replaces the earlier one.
     */
    public static void register(Context context, JSONArray adapterConfigs) {
        Map<Integer, AdAdapter> adapters = new HashMap<>();
        for (int i = 0; i < adapterConfigs.length(); i++) {
            JSONObject config = adapterConfigs.optJSONObject(i);
            int source = config.optInt("source");
            if (source == AdSource.FB) {
                // Width and height are not used for Facebook ads.
                adapters.put(source, (placementId, width, height, callback) -> loadFb(context, placementId, callback));
            } else if (source == AdSource.AdmobBanner) {
                adapters.put(source, (placementId, width, height, callback) -> loadBanner(context, placementId, width, height, callback));
            } else if (source == AdSource.PS) {
                // The ads array is read here, at register time, and captured. Each load then
                // builds new VNativeAd objects from that same array.
                JSONArray ads = config.optJSONArray("ads");
                adapters.put(source, (placementId, width, height, callback) -> loadPs(ads, callback));
            }
        }
        sAdapters = adapters;
    }

    /**
     * Null when the source has no registered adapter.
     */
    public static AdAdapter get(int source) {
        // Reads the current map without a lock.
        return sAdapters.get(source);
    }

    /**
     * One Facebook native ad; the NativeAd is the ad's nativeAd.
     */
    private static void loadFb(Context context, String placementId, final AdAdapter.Callback callback) {
        NativeAd ad = new NativeAd(context, placementId);
        ad.setAdListener(new NativeAd.Listener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                // Title, body and CTA are copied from the loaded Facebook ad, and the callback
                // gets a one-element list.
                callback.onLoaded(Collections.singletonList(new VNativeAd.Builder().adSource(AdSource.FB)
                        .adType(AdType.NATIVE).title(nativeAd.getAdTitle()).body(nativeAd.getAdBody())
                        .cta(nativeAd.getAdCallToAction()).nativeAd(nativeAd).build()));
            }

            @Override
            public void onError(NativeAd nativeAd, String message) {
                callback.onError(message);
            }
        });
        // The result comes later, through the listener set above.
        ad.loadAd();
    }

    /**
     * One AdMob banner, sized as expected when a size is given; the AdView itself is the ad.
     */
    private static void loadBanner(Context context, String placementId, int width, int height,
                                   final AdAdapter.Callback callback) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(placementId);
        // Layout params are set only when both sides are positive. For example, 320x50 sets them,
        // while 0x50 leaves the AdView's own.
        if (width > 0 && height > 0) {
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        }
        adView.setAdListener(new AdView.Listener() {
            @Override
            public void onAdLoaded() {
                callback.onLoaded(Collections.singletonList(new VNativeAd.Builder().adSource(AdSource.AdmobBanner)
                        .adType(AdType.BANNER).nativeAd(adView).build()));
            }

            @Override
            public void onAdFailedToLoad(String message) {
                callback.onError(message);
            }
        });
        adView.loadAd();
    }

    /**
     * The PS ads that come with the config: one ad per ServerAdInfo, which is its nativeAd.
     */
    private static void loadPs(JSONArray psAds, AdAdapter.Callback callback) {
        List<VNativeAd> ads = new ArrayList<>();
        // A missing or empty ads array yields no ads and so ends in onError, which makes the
        // placement move to its next slot.
        for (int i = 0; psAds != null && i < psAds.length(); i++) {
            ServerAdInfo info = new ServerAdInfo(psAds.optJSONObject(i));
            ads.add(new VNativeAd.Builder().adSource(AdSource.PS).adType(AdType.NATIVE).title(info.getTitle())
                    .body(info.getBody()).cta(info.getCta()).setPackageName(info.getPackageName()).nativeAd(info)
                    .build());
        }
        if (ads.isEmpty()) {
            callback.onError("No PS ads in the config");
        } else {
            callback.onLoaded(ads);
        }
    }
}
