package com.taltevel.ads.internal.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.model.VPage;
import com.taltevel.ads.internal.utils.PrefsHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the fetched config in prefs, so it survives restarts, and the loaded ads of each page in
 * memory. Its listener is told on the main thread after each stored config.
 */
public class CacheManager {
    private static final String KEY_CONFIG = "config";
    private static CacheManager sInstance;
    private final Context mContext;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Map<Integer, List<VNativeAd>> mLoadedAds = new HashMap<>();
    private JSONObject mConfig;
    private ConfigListener mConfigListener;

    public interface ConfigListener {
        void onConfigUpdated();
    }

    private CacheManager(Context context) {
        mContext = context;
        String config = PrefsHelper.getInstance(context).getString(KEY_CONFIG);
        try {
            mConfig = config == null ? null : new JSONObject(config);
        } catch (JSONException e) {
            mConfig = null;
        }
    }

    public static synchronized CacheManager getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new CacheManager(appContext);
        }
        return sInstance;
    }

    public synchronized void saveConfig(String config) throws JSONException {
        mConfig = new JSONObject(config);
        PrefsHelper.getInstance(mContext).putString(KEY_CONFIG, config);
        notifyListener();
    }

    /**
     * Null when no config is cached or it has no such page.
     */
    public synchronized VPage getPage(int id) {
        JSONArray pages = mConfig == null ? null : mConfig.optJSONArray("pages");
        for (int i = 0; pages != null && i < pages.length(); i++) {
            if (pages.optJSONObject(i).optInt("id") == id) {
                return new VPage(pages.optJSONObject(i));
            }
        }
        return null;
    }

    public synchronized JSONArray getAdapterConfigs() {
        JSONArray adapters = mConfig == null ? null : mConfig.optJSONArray("adapters");
        return adapters != null ? adapters : new JSONArray();
    }

    public synchronized int getConfigVersion() {
        return mConfig == null ? 0 : mConfig.optInt("version");
    }

    public synchronized void clear() {
        mConfig = null;
        PrefsHelper.getInstance(mContext).putString(KEY_CONFIG, null);
    }

    /**
     * Told once at once when a config is already cached.
     */
    public synchronized void setConfigListener(ConfigListener configListener) {
        mConfigListener = configListener;
        if (mConfig != null) {
            notifyListener();
        }
    }

    private void notifyListener() {
        mUiHandler.post(() -> {
            if (mConfigListener != null) {
                mConfigListener.onConfigUpdated();
            }
        });
    }

    /**
     * The page's loaded ads, shared by all placements of that page. Used on the main thread.
     */
    public List<VNativeAd> getLoadedAds(int pageId) {
        return mLoadedAds.computeIfAbsent(pageId, id -> new ArrayList<>());
    }
}
