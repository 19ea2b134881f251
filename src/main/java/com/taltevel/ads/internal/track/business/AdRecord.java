/*
 * Holds one tracking record: a category plus a map of named text fields, where null values are
 * never stored. The package constructor lets subclasses fill pageId, adSource and placementId from
 * an ad. Builder instead always makes category "ad" and adds fields one call at a time. toHashMap
 * returns a new map, so changes made by callers never reach the record.
 */
package com.taltevel.ads.internal.track.business;

import com.taltevel.ads.formats.VNativeAd;

import java.util.HashMap;

/**
 * One tracking record of an ad's show or click: a category and named text fields.
 */
public class AdRecord {
    private final String mCategory;
    private final HashMap<String, String> mFields = new HashMap<>();

    /**
     * Private, so only Builder reaches it; every record it makes carries the category "ad".
     */
    private AdRecord() {
        mCategory = "ad";
    }

    /**
     * A record of the network's own, carrying the ad's page, source and placement.
     */
    AdRecord(String category, VNativeAd ad) {
        mCategory = category;
        put("pageId", String.valueOf(ad.getPageId()));
        put("adSource", String.valueOf(ad.getAdSource()));
        // A null placement id is dropped by put, so the key is simply absent.
        put("placementId", ad.getPlacementId());
    }

    public String getCategory() {
        return mCategory;
    }

    public HashMap<String, String> toHashMap() {
        return new HashMap<>(mFields);
    }

    /**
     * Dropping nulls means a null never erases a value set earlier. A second non-null value for
     * the same key replaces the first.
     */
    void put(String key, String value) {
        if (value != null) {
            mFields.put(key, value);
        }
    }

    public static class Builder {
        /**
         * Each Builder fills one record, and build returns that same instance, not a copy.
         */
        private final AdRecord record = new AdRecord();

        public Builder pageId(String pageId) {
            return put("pageId", pageId);
        }

        public Builder timeNow() {
            // Stored as decimal text of the milliseconds since the epoch; time(42), for example,
            // stores "42".
            return time(System.currentTimeMillis());
        }

        public Builder time(long time) {
            return put("time", String.valueOf(time));
        }

        public Builder configVersion(String configVersion) {
            return put("configVersion", configVersion);
        }

        public Builder packageName(String packageName) {
            return put("packageName", packageName);
        }

        public Builder adSource(String adSource) {
            return put("adSource", adSource);
        }

        public Builder action(String action) {
            return put("action", action);
        }

        public Builder adType(String adType) {
            return put("adType", adType);
        }

        public Builder fbPlacementId(String fbPlacementId) {
            return put("fbPlacementId", fbPlacementId);
        }

        public Builder admobPlacementId(String admobPlacementId) {
            return put("admobPlacementId", admobPlacementId);
        }

        public Builder adId(String adId) {
            return put("adId", adId);
        }

        public Builder campaignId(String campaignId) {
            return put("campaignId", campaignId);
        }

        public AdRecord build() {
            return record;
        }

        private Builder put(String key, String value) {
            record.put(key, value);
            return this;
        }
    }
}
