package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.VNativeAd;

/**
 * The extra record of a shown AdMob ad.
 */
public class AmRecord extends AdRecord {
    private AmRecord(VNativeAd ad) {
        super("am_show", ad);
    }

    public static AmRecord buildAdShowAmRecord(VNativeAd ad) {
        return new AmRecord(ad);
    }
}
