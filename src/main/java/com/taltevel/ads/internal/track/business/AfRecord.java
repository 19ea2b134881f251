package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.server.data.ServerAdInfo;

/**
 * The extra record of a shown PS ad: its ad, campaign and package.
 */
public class AfRecord extends AdRecord {
    private AfRecord(VNativeAd ad) {
        super("af_show", ad);
    }

    public static AfRecord buildAdShowAfRecord(VNativeAd ad) {
        AfRecord record = new AfRecord(ad);
        ServerAdInfo info = (ServerAdInfo) ad.getNativeAd();
        record.put("adId", info.getAdId());
        record.put("campaignId", info.getCampaignId());
        record.put("packageName", ad.getPackageName());
        return record;
    }
}
