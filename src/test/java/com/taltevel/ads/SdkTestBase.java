/*
 * Base for the Robolectric tests. It serves as their load listener and collects tracker lines in
 * records. init writes the given config to a temp file and puts its file URI into the app's
 * meta-data. It then initialises the SDK and sets a tracker that records every category and field
 * map. The await, idle and idleFor helpers drive the background fetch and the main looper, so
 * callbacks posted there run before assertions.
 */
package com.taltevel.ads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.internal.cache.CacheManager;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/** Inits the SDK as an app does, with a config file named in the app's meta-data. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase implements IAdLoadListener {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> records = new ArrayList<>();
    List<VNativeAd> loaded;
    AdException error;
    /**
     * Counts both onAdLoaded and onError, so tests can check that each load reports exactly once.
     */
    int results;

    static String config() throws Exception {
        // A relative path, resolved against the working directory of the test run.
        return Files.readString(Path.of("stubs/server/config.json"));
    }

    /** With a null config no URL is set; else waits until the config is cached and handed on. */
    void init(String config) throws Exception {
        Bundle metaData = new Bundle();
        if (config != null) {
            File file = File.createTempFile("config", ".json");
            Files.writeString(file.toPath(), config);
            // The config URL is read with URL.openStream, which also accepts this file URI.
            metaData.putString("com.taltevel.ads.CONFIG_URL", file.toURI().toString());
        }
        // Meta-data must be in place before init, because the scheduled fetch reads the URL from
        // it.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        VirgoSDK.init(app, null);
        // A TreeMap orders the fields by key, so each record prints the same way on every run.
        VirgoSDK.setTracker((category, fields) -> records.add(category + " " + new TreeMap<>(fields)));
        // A config version of 0 means no config is cached yet; with a null config there is nothing
        // to wait for.
        await(() -> config == null || CacheManager.getInstance(app).getConfigVersion() != 0);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 250 times, 20 ms apart (about 5 s), then idles the main looper whether or
        // not done became true.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static View find(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text matches, or null when none does.
        return found.isEmpty() ? null : found.get(0);
    }

    NativeAdPlacement load(int pageId) {
        NativeAdPlacement placement = new NativeAdPlacement.Builder(app, pageId).withAdLoadListener(this).build();
        placement.loadAd();
        // Load results are posted to the main looper, so idling delivers them before load returns.
        idle();
        return placement;
    }

    @Override
    public void onAdLoaded(List<VNativeAd> ads) {
        loaded = ads;
        results++;
    }

    @Override
    public void onError(AdException e) {
        error = e;
        results++;
    }
}
