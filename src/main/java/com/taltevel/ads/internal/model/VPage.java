package com.taltevel.ads.internal.model;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One page of the config: its refresh interval and its slots, the waterfall in order.
 */
public class VPage {
    private final JSONObject mPage;

    public VPage(JSONObject page) {
        mPage = page;
    }

    /**
     * In seconds; zero or less turns rotation off.
     */
    public int getAdRefreshInterval() {
        return mPage.optInt("refresh");
    }

    /**
     * Each slot has a source, a placement and a ttl in minutes.
     */
    public JSONArray getSlots() {
        JSONArray slots = mPage.optJSONArray("slots");
        return slots != null ? slots : new JSONArray();
    }
}
