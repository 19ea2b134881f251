package com.taltevel.ads.internal.adapter;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAd;

import java.util.Collections;

/**
 * Loads one Facebook native ad; the NativeAd is the ad's nativeAd.
 */
final class FbAdapter implements AdAdapter {
    private final Context mContext;

    FbAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void load(String placementId, int width, int height, final Callback callback) {
        NativeAd ad = new NativeAd(mContext, placementId);
        ad.setAdListener(new NativeAd.Listener() {
            @Override
            public void onAdLoaded(NativeAd nativeAd) {
                callback.onLoaded(Collections.singletonList(new VNativeAd.Builder().adSource(AdSource.FB)
                        .adType(AdType.NATIVE).title(nativeAd.getAdTitle()).body(nativeAd.getAdBody())
                        .cta(nativeAd.getAdCallToAction()).nativeAd(nativeAd).build()));
            }

            @Override
            public void onError(NativeAd nativeAd, String message) {
                callback.onError(message);
            }
        });
        ad.loadAd();
    }
}
