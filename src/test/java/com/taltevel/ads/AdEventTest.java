/*
 * Checks what a VNativeAd does on impression, click, destroy and expiry. ad() builds each ad on
 * page 1 with placement "p", a package name, TTL 1 and this test as the action listener, whose
 * callbacks count impressions and clicks. Each test first initialises the SDK through SdkTestBase.
 * It then asserts on listener counts, the prefs counters, broadcasts, started activities and the
 * tracker lines in records.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.server.data.ServerAdInfo;

import org.json.JSONObject;
import org.junit.Test;

/** Impression, click, teardown and expiry. */
public class AdEventTest extends SdkTestBase implements IAdActionListener {
    private int impressions;
    private int clicks;

    /**
     * With TTL 1 the expiry test finds the ad not expired after 60 seconds, and destroy tears it
     * down after 61.
     */
    private VNativeAd ad(int source, Object nativeAd) {
        return new VNativeAd.Builder().adSource(source).setPageId(1).setPlacementId("p").setPackageName("com.example.app")
                .nativeAd(nativeAd).setTTL(1).adActionListener(this).build();
    }

    @Test
    public void firstImpressionIsRecordedNotifiedBroadcastAndTrackedOnce() throws Exception {
        init(config());
        VNativeAd ad = ad(AdSource.FB, null);
        ad.onImpression();
        // The repeated impression must change nothing, so every count below stays at one.
        ad.onImpression();
        assertEquals(1, impressions);
        assertEquals(1, app.getSharedPreferences("virgo_sdk", 0).getInt("impressionCount1", 0));
        assertTrue(app.getSharedPreferences("virgo_sdk", 0).getLong("impressionTime1", 0) > 0);
        Intent event = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("show", event.getStringExtra("event"));
        assertEquals(1, event.getIntExtra("pageId", 0));
        // Index 1 is the "ad" show record with action 1 and index 2 the fb_show record. Fields
        // appear sorted by key because SdkTestBase prints them through a TreeMap.
        assertEquals(3, records.size());
        assertTrue(records.get(1).matches("ad \\{action=1, adSource=3, configVersion=3, fbPlacementId=p, .*pageId=1, .*"));
        assertTrue(records.get(2).startsWith("fb_show {adSource=3, media=false"));
    }

    @Test
    public void adMobAndPsWriteTheirOwnShowRecords() throws Exception {
        init(null);
        ad(AdSource.AdmobBanner, null).onImpression();
        // The PS ad's ServerAdInfo supplies adId a1 and campaignId c1, which both its "ad" record
        // and its af_show record must carry.
        ad(AdSource.PS, new ServerAdInfo(new JSONObject("{\"adId\": \"a1\", \"campaignId\": \"c1\"}"))).onImpression();
        // Indexes 1 and 2 belong to the AdMob impression, and 4 and 5 to the PS one.
        assertTrue(records.get(1).contains("admobPlacementId=p"));
        assertTrue(records.get(2).startsWith("am_show"));
        assertTrue(records.get(4).contains("adId=a1, adSource=7, campaignId=c1"));
        assertTrue(records.get(5).startsWith("af_show {adId=a1, adSource=7, campaignId=c1, packageName=com.example.app"));
    }

    @Test
    public void firstClickIsTrackedAndOpensThePsStorePageLaterClicksOnlyNotify() throws Exception {
        init(null);
        VNativeAd ad = ad(AdSource.PS, new ServerAdInfo(new JSONObject()));
        ad.onClick();
        // Both clicks reach the listener, but only the first starts the store page; the second
        // started activity is therefore null.
        ad.onClick();
        assertEquals(2, clicks);
        assertEquals("market://details?id=com.example.app", shadowOf(app).getNextStartedActivity().getDataString());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("click", shadowOf(app).getBroadcastIntents().get(0).getStringExtra("event"));
        assertEquals(3, records.size());
        assertTrue(records.get(2).startsWith("ad {action=2"));
    }

    @Test
    public void destroyTearsDownOnlyShownClickedOrExpiredAds() throws Exception {
        init(null);
        NativeAd fb = new NativeAd(app, "p");
        VNativeAd shown = ad(AdSource.FB, fb);
        // Destroying an ad that was neither shown, clicked nor expired must leave it and its
        // Facebook ad intact.
        shown.destroy();
        idle();
        assertFalse(fb.isDestroyed() || shown.isDestroy());
        shown.onImpression();
        shown.destroy();
        idle();
        assertTrue(fb.isDestroyed() && shown.isDestroy());
        AdView banner = new AdView(app);
        VNativeAd clicked = ad(AdSource.AdmobBanner, banner);
        clicked.onClick();
        clicked.destroy();
        idle();
        assertTrue(banner.isDestroyed());
        NativeAd expiringFb = new NativeAd(app, "p");
        VNativeAd expiring = ad(AdSource.FB, expiringFb);
        idleFor(60);
        assertFalse(expiring.isExpired());
        // The 61st second passes the TTL, so destroy now tears down the never-shown ad.
        idleFor(1);
        expiring.destroy();
        idle();
        assertTrue(expiringFb.isDestroyed());
    }

    @Override
    public void onVNativeAdImpression(VNativeAd vNativeAd) {
        impressions++;
    }

    @Override
    public void onVNativeAdClick(VNativeAd vNativeAd) {
        clicks++;
    }
}
