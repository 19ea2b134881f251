/*
 * Loads page 1 and other pages through NativeAdPlacement via SdkTestBase.load, using the config
 * file edited by string replacement. Blanking the id "fb-1" or "am-1" makes that slot's load fail,
 * because the Facebook and AdMob ad classes used here fail any empty id.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.VNativeAd;

import org.junit.Test;

import java.util.List;

/** Ad loading by page. */
public class LoadTest extends SdkTestBase {

    @Test
    public void failingFirstSlotLoadsFromTheNextWithThePagesIds() throws Exception {
        init(config().replace("fb-1", ""));
        load(1);
        VNativeAd ad = loaded.get(0);
        assertEquals(AdSource.AdmobBanner, ad.getAdSource());
        assertTrue(ad.getNativeAd() instanceof AdView);
        assertEquals(1, ad.getPageId());
        assertEquals("am-1", ad.getPlacementId());
    }

    @Test
    public void allSlotsFailingOrUnknownPageEndInOnError() throws Exception {
        // With both ids blank and the "ads" key renamed, every slot of page 1 fails, and page 2 is
        // asked for as well.
        init(config().replace("fb-1", "").replace("am-1", "").replace("\"ads\"", "\"none\""));
        load(1);
        assertNotNull(error);
        error = null;
        load(2);
        assertNotNull(error);
        // Exactly one result per load call: two loads, two onError calls.
        assertEquals(2, results);
    }

    @Test
    public void loadedAdsLeaveOutShownAndExpiredAds() throws Exception {
        init(config().replace("fb-1", "").replace("am-1", ""));
        NativeAdPlacement placement = load(1);
        List<VNativeAd> ads = placement.getLoadedAds();
        assertEquals(2, ads.size());
        ads.get(0).onImpression();
        // Once shown, an ad drops out of the loaded list.
        assertEquals(List.of(ads.get(1)), placement.getLoadedAds());
        // After 61 minutes the remaining ad has expired too, so the list is empty.
        idleFor(61 * 60);
        assertTrue(placement.getLoadedAds().isEmpty());
    }

    @Test
    public void canShowOnlyForACachedPageWithARegisteredAdapter() throws Exception {
        // Page 2 is added with a slot of source 99, for which no adapter is registered; page 5 is
        // not in the config at all.
        init(config().replace("\"pages\": [", "\"pages\": [{\"id\": 2, \"slots\": [{\"source\": 99}]}, "));
        assertTrue(new NativeAdPlacement.Builder(app, 1).build().canShow());
        assertFalse(new NativeAdPlacement.Builder(app, 2).build().canShow());
        assertFalse(new NativeAdPlacement.Builder(app, 5).build().canShow());
    }
}
