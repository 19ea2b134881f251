/*
 * Whenever the cache reports a config update, this re-registers ad adapters using the adapter
 * configs now held in the cache, through the SDK's application context.
 */
package com.taltevel.ads;

import com.taltevel.ads.internal.adapter.AdapterRegistry;
import com.taltevel.ads.internal.cache.CacheManager;

final class AdapterSyncListener implements CacheManager.ConfigListener {
    @Override
    public final void onConfigUpdated() {
        AdapterRegistry.register(VirgoSDK.appContext, CacheManager.getInstance(VirgoSDK.appContext).getAdapterConfigs());
    }
}
