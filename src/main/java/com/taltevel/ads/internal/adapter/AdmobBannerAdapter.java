package com.taltevel.ads.internal.adapter;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAd;

import java.util.Collections;

/**
 * Loads one AdMob banner, sized as expected when a size is given; the AdView itself is the ad.
 */
final class AdmobBannerAdapter implements AdAdapter {
    private final Context mContext;

    AdmobBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void load(String placementId, int width, int height, final Callback callback) {
        final AdView adView = new AdView(mContext);
        adView.setAdUnitId(placementId);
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
}
