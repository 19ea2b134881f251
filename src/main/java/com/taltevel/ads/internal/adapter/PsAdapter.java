package com.taltevel.ads.internal.adapter;

import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.AdType;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.server.data.ServerAdInfo;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves the PS ads that come with the config: one ad per ServerAdInfo, which is its nativeAd.
 */
final class PsAdapter implements AdAdapter {
    private final JSONArray mAds;

    PsAdapter(JSONArray ads) {
        mAds = ads != null ? ads : new JSONArray();
    }

    @Override
    public void load(String placementId, int width, int height, Callback callback) {
        List<VNativeAd> ads = new ArrayList<>();
        for (int i = 0; i < mAds.length(); i++) {
            ServerAdInfo info = new ServerAdInfo(mAds.optJSONObject(i));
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
