package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.VNativeAd;

/**
 * The extra record of a shown Facebook ad: whether it carries video.
 */
public class FbRecord extends AdRecord {
    private FbRecord(VNativeAd ad) {
        super("fb_show", ad);
    }

    public static FbRecord buildAdShowFbRecord(VNativeAd ad) {
        FbRecord record = new FbRecord(ad);
        record.put("media", String.valueOf(ad.isMedia()));
        return record;
    }
}
