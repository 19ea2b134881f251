package com.taltevel.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.adapter.AdAdapter;
import com.taltevel.ads.internal.adapter.AdapterRegistry;
import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.model.VPage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads ads for one page through the adapters of its slots, in order, one load at a time, and
 * keeps them in the page's pool until they are shown, destroyed or expired. Results reach the
 * listener on the main thread.
 */
public class NativeAdPlacement {
    private final Context mContext;
    private final int mPageId;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private IAdLoadListener mAdLoadListener;
    private int mWidth;
    private int mHeight;
    private boolean mLoading;

    private NativeAdPlacement(Context context, int pageId) {
        mContext = context;
        mPageId = pageId;
    }

    public static class Builder {
        private final NativeAdPlacement placement;

        public Builder(Context context, int pageId) {
            placement = new NativeAdPlacement(context, pageId);
        }

        public Builder withAdLoadListener(IAdLoadListener adLoadListener) {
            placement.mAdLoadListener = adLoadListener;
            return this;
        }

        public Builder withExpectedSize(int width, int height) {
            placement.mWidth = width;
            placement.mHeight = height;
            return this;
        }

        public NativeAdPlacement build() {
            return placement;
        }
    }

    /**
     * True when the page is cached and one of its slots has a registered adapter.
     */
    public boolean canShow() {
        VPage page = CacheManager.getInstance(mContext).getPage(mPageId);
        JSONArray slots = page == null ? new JSONArray() : page.getSlots();
        for (int i = 0; i < slots.length(); i++) {
            if (AdapterRegistry.get(slots.optJSONObject(i).optInt("source")) != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing while a load runs. An unknown page, or one whose slots all fail, ends in onError.
     */
    public void loadAd() {
        if (mLoading) {
            return;
        }
        mLoading = true;
        VPage page = CacheManager.getInstance(mContext).getPage(mPageId);
        if (page == null) {
            finish(null, "Unknown page " + mPageId);
        } else {
            loadSlot(page.getSlots(), 0);
        }
    }

    private void loadSlot(final JSONArray slots, final int index) {
        if (index >= slots.length()) {
            finish(null, "No ad for page " + mPageId);
            return;
        }
        final JSONObject slot = slots.optJSONObject(index);
        AdAdapter adapter = AdapterRegistry.get(slot.optInt("source"));
        if (adapter == null) {
            loadSlot(slots, index + 1);
            return;
        }
        adapter.load(slot.optString("placement"), mWidth, mHeight, new AdAdapter.Callback() {
            @Override
            public void onLoaded(List<VNativeAd> ads) {
                for (VNativeAd ad : ads) {
                    new VNativeAd.Builder(ad).setPageId(mPageId).setPlacementId(slot.optString("placement"))
                            .setTTL(slot.optLong("ttl")).setLoadTime(System.currentTimeMillis());
                }
                finish(ads, null);
            }

            @Override
            public void onError(String message) {
                loadSlot(slots, index + 1);
            }
        });
    }

    private void finish(final List<VNativeAd> ads, final String error) {
        mUiHandler.post(() -> {
            mLoading = false;
            if (ads != null) {
                CacheManager.getInstance(mContext).getLoadedAds(mPageId).addAll(ads);
            }
            if (mAdLoadListener == null) {
                return;
            }
            if (ads != null) {
                mAdLoadListener.onAdLoaded(ads);
            } else {
                mAdLoadListener.onError(new AdException(error));
            }
        });
    }

    /**
     * The page's loaded ads that are not yet shown, destroyed or expired, oldest first.
     */
    public List<VNativeAd> getLoadedAds() {
        List<VNativeAd> ads = CacheManager.getInstance(mContext).getLoadedAds(mPageId);
        ads.removeIf(ad -> ad.isImpressioned() || ad.isDestroy() || ad.isExpired());
        return new ArrayList<>(ads);
    }

    public void destroy() {
        mAdLoadListener = null;
    }
}
