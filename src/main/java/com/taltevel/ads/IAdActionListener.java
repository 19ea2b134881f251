package com.taltevel.ads;

import com.taltevel.ads.formats.VNativeAd;

/**
 * Hears an ad's impression and its clicks.
 */
public interface IAdActionListener {
    void onVNativeAdImpression(VNativeAd vNativeAd);

    void onVNativeAdClick(VNativeAd vNativeAd);
}
