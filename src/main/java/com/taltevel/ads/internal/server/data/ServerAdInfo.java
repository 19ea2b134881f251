/*
 * Reads one PS ad's fields from its JSON object on each call. Every getter uses optString, so a
 * missing key does not throw.
 */
package com.taltevel.ads.internal.server.data;

import org.json.JSONObject;

/**
 * One PS ad as the config serves it.
 */
public class ServerAdInfo {
    private final JSONObject mInfo;

    /**
     * The object is kept as given, so later changes to it show through the getters.
     */
    public ServerAdInfo(JSONObject info) {
        mInfo = info;
    }

    public String getAdId() {
        return mInfo.optString("adId");
    }

    public String getCampaignId() {
        return mInfo.optString("campaignId");
    }

    public String getTitle() {
        return mInfo.optString("title");
    }

    public String getBody() {
        return mInfo.optString("body");
    }

    public String getCta() {
        return mInfo.optString("cta");
    }

    public String getPackageName() {
        return mInfo.optString("packageName");
    }
}
