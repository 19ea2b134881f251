/*
 * Checks rendering in VNativeAdView and the ad swapping done by VirgoAutoView inside a Robolectric
 * activity. shown() reads the title of the ad on screen. Each ad the Facebook class serves here is
 * titled "Test ad" plus a rising number, so two different titles mean two different ads. Time
 * moves only through idle and idleFor on the main looper.
 */
package com.taltevel.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.formats.VNativeAdView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Rendering and the auto-rotating view. */
public class ViewTest extends SdkTestBase {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private static String shown(VNativeAdView view) {
        return ((TextView) find(view, "Test ad")).getText().toString();
    }

    @Test
    public void viewShowsTheAdReportsItsImpressionAndWithOnlyCtaOnlyCtaClicks() throws Exception {
        init(null);
        // setOnlyCtaActivates(true) must make only the "Go" call-to-action view register a click.
        VNativeAd ad = new VNativeAd.Builder().adSource(AdSource.FB).title("Title").body("Body").cta("Go")
                .setOnlyCtaActivates(true).build();
        VNativeAdView view = new VNativeAdView(activity);
        activity.setContentView(view);
        view.setNativeAd(ad);
        view.checkImpression();
        idle();
        // checkImpression, once the posted work runs, marks the attached and visible ad as shown.
        assertTrue(ad.isImpressioned());
        assertTrue(find(view, "Title").isShown());
        find(view, "Body").performClick();
        view.performClick();
        // Clicks on the body text and on the view itself must not count.
        assertFalse(ad.isClicked());
        find(view, "Go").performClick();
        assertTrue(ad.isClicked());
    }

    @Test
    public void autoViewShowsFirstAdThenSwapsOnIntervalAndClickButNotWhilePaused() throws Exception {
        init(config());
        VirgoAutoView view = new VirgoAutoView(activity);
        activity.setContentView(view);
        view.loadAd(1, this);
        idle();
        String first = shown(view);
        // The config sets a 30-second refresh for page 1, so at 29 seconds the ad is unchanged and
        // at 30 it swaps.
        idleFor(29);
        assertEquals(first, shown(view));
        idleFor(1);
        String second = shown(view);
        assertNotEquals(first, second);
        // A click swaps the ad at once, without waiting for the interval.
        view.performClick();
        idle();
        String third = shown(view);
        assertNotEquals(second, third);
        // While paused, 60 seconds pass with no swap; resume swaps straight away.
        view.onPause();
        idleFor(60);
        assertEquals(third, shown(view));
        view.onResume();
        idle();
        assertNotEquals(third, shown(view));
        // The listener hears a single result for the one loadAd, despite the later swaps.
        assertEquals(1, results);
    }

    @Test
    public void adSharedByTwoViewsIsDestroyedWhenTheLastDetachesAndAReattachedViewSwapsAgain() throws Exception {
        init(config());
        LinearLayout root = new LinearLayout(activity);
        VirgoAutoView first = new VirgoAutoView(activity);
        VirgoAutoView second = new VirgoAutoView(activity);
        root.addView(first);
        root.addView(second);
        activity.setContentView(root);
        first.loadAd(1, this);
        // The second view loads the same page with no listener, and shows the same first ad.
        second.loadAd(1, null);
        idle();
        assertEquals(shown(first), shown(second));
        NativeAd shared = (NativeAd) loaded.get(0).getNativeAd();
        root.removeView(first);
        idle();
        // The ad is still shown by the second view, so detaching the first must not destroy it.
        assertFalse(shared.isDestroyed());
        root.addView(first);
        first.onPause();
        first.onResume();
        idle();
        // Reattached and resumed, the first view swaps to another ad, leaving the shared one shown
        // only by the second view.
        assertNotEquals(shown(second), shown(first));
        assertFalse(shared.isDestroyed());
        root.removeView(second);
        idle();
        // The second view was the last to show the shared ad, so its detaching destroys it.
        assertTrue(shared.isDestroyed());
    }
}
