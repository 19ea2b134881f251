package com.taltevel.ads;

import com.taltevel.ads.formats.VNativeAd;

import java.util.List;

/**
 * Hears the result of one load, on the main thread.
 */
public interface IAdLoadListener {
    void onAdLoaded(List<VNativeAd> ads);

    void onError(AdException e);
}
