package com.taltevel.ads.internal.adapter;

import android.content.Context;

import com.taltevel.ads.formats.AdSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one adapter per configured source that has one; each register replaces them all.
 */
public class AdapterRegistry {
    private static volatile Map<Integer, AdAdapter> sAdapters = new HashMap<>();

    public static void register(Context context, JSONArray adapterConfigs) {
        Map<Integer, AdAdapter> adapters = new HashMap<>();
        for (int i = 0; i < adapterConfigs.length(); i++) {
            JSONObject config = adapterConfigs.optJSONObject(i);
            int source = config.optInt("source");
            if (source == AdSource.FB) {
                adapters.put(source, new FbAdapter(context));
            } else if (source == AdSource.AdmobBanner) {
                adapters.put(source, new AdmobBannerAdapter(context));
            } else if (source == AdSource.PS) {
                adapters.put(source, new PsAdapter(config.optJSONArray("ads")));
            }
        }
        sAdapters = adapters;
    }

    /**
     * Null when the source has no registered adapter.
     */
    public static AdAdapter get(int source) {
        return sAdapters.get(source);
    }
}
