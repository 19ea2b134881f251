/*
 * Checks SDK initialisation, config caching, adapter registration on config and version-code
 * handling. Most tests go through SdkTestBase.init. With a config, it waits until the fetched
 * config is cached. With null, no URL is set, so only what the prefs already hold is used.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amplitude.api.d;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.internal.adapter.AdapterRegistry;
import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.track.BiTracker;
import com.taltevel.ads.internal.track.TrackerManager;
import com.taltevel.ads.internal.utils.AppUtils;
import com.taltevel.ads.internal.utils.PrefsHelper;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;

/** Init, config and tracker. */
public class SdkTest extends SdkTestBase {

    @Test
    public void initSetsContextKeepsDefaultChannelAndInstallsBiTracker() {
        // Clearing the tracker first means the check below can only pass if init installed a
        // BiTracker itself.
        TrackerManager.getInstance().setTracker(null);
        // An empty channel keeps the default "B0"; a later init with "C7" replaces it.
        VirgoSDK.init(app, "");
        assertSame(app, VirgoSDK.getContext());
        assertEquals("B0", VirgoSDK.getChannel());
        assertTrue(TrackerManager.getInstance().getTracker() instanceof BiTracker);
        VirgoSDK.init(app, "C7");
        assertEquals("C7", VirgoSDK.getChannel());
    }

    @Test
    public void configIsFetchedAndItsAdaptersRegistered() throws Exception {
        init(config());
        // 30 and 3 are the page-1 refresh interval and config version in the config file.
        assertEquals(30, CacheManager.getInstance(app).getPage(1).getAdRefreshInterval());
        assertEquals(3, CacheManager.getInstance(app).getConfigVersion());
        assertNotNull(AdapterRegistry.get(AdSource.FB));
        assertNotNull(AdapterRegistry.get(AdSource.AdmobBanner));
        assertNotNull(AdapterRegistry.get(AdSource.PS));
    }

    @Test
    public void raisedVersionCodeClearsCachedConfigAndStoresCode() throws Exception {
        PrefsHelper prefs = PrefsHelper.getInstance(app);
        prefs.putString("config", config());
        prefs.putInt("versionCode", 1);
        // The package now reports version 2, above the stored 1, which must clear the cached
        // config.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        init(null);
        // The clearing finishes off the main thread, so the test polls until the new code is
        // stored.
        await(() -> prefs.getInt("versionCode") == 2);
        assertNull(CacheManager.getInstance(app).getPage(1));
        assertNull(prefs.getString("config"));
    }

    /** As after a restart: no URL, so nothing is fetched, and the config cached before is used. */
    @Test
    public void cachedConfigIsLoadedFromPrefsAndRegistersAdapters() throws Exception {
        // Removing the {"source": 3} slot from the cached config leaves no Facebook slot, so no
        // Facebook adapter is registered.
        PrefsHelper.getInstance(app).putString("config", config().replace("{\"source\": 3}, ", ""));
        // Storing the current version code keeps init from clearing this cached config, as the
        // previous test's raise would.
        PrefsHelper.getInstance(app).putInt("versionCode", AppUtils.getVersionCode(app));
        init(null);
        assertEquals(3, CacheManager.getInstance(app).getConfigVersion());
        assertNull(AdapterRegistry.get(AdSource.FB));
        assertNotNull(AdapterRegistry.get(AdSource.PS));
    }

    @Test
    public void trackerReceivesEachRecord() throws Exception {
        init(null);
        HashMap<String, String> fields = new HashMap<>();
        fields.put("k", "v");
        d.b("category", fields);
        // The expected text is the form written by SdkTestBase's tracker: the category, a space,
        // then the fields sorted by key.
        assertEquals(List.of("category {k=v}"), records);
    }
}
