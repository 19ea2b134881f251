package com.taltevel.ads.internal.adapter;

import com.taltevel.ads.formats.VNativeAd;

import java.util.List;

/**
 * Loads the ads of one network for a placement id and answers its callback once.
 */
public interface AdAdapter {
    void load(String placementId, int width, int height, Callback callback);

    interface Callback {
        void onLoaded(List<VNativeAd> ads);

        void onError(String message);
    }
}
