/*
 * Runs ExampleActivity under Robolectric with the SDK's config URL meta-data pointing at a local
 * JSON file. It then waits until page 1 can show an ad, starts the activity, prints the text the
 * ad view shows, clicks the view and prints again. The SDK posts its results to the main thread,
 * so each idle call runs those queued tasks before the test reads the view.
 */
package com.example.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevel.ads.NativeAdPlacement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Runs ExampleActivity under Robolectric, the host, with the config URL in its meta-data. */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Set before create(), which runs onCreate and with it VirgoSDK.init.
        metaData.putString("com.taltevel.ads.CONFIG_URL", new File("stubs/server/config.json").toURI().toString());
        // Writes into the shadow package info, so the app's ApplicationInfo carries the bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
        ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).create();
        // canShow turns true only once page 1 is cached and one of its slots has a registered
        // adapter. Each pass sleeps 50 ms and then runs the queued main-thread tasks, and the loop
        // never ends if that never happens.
        while (!new NativeAdPlacement.Builder(app, 1).build().canShow()) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // start() runs onStart, which calls loadAd(1, null).
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        View adView = controller.get().adView;
        System.out.println("view shows:" + texts(adView));
        adView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("after the click the view shows:" + texts(adView));
    }

    /**
     * Collects the text of every TextView under view, depth first, each as " [text]". A view with
     * no TextView under it gives "".
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " [" + ((TextView) view).getText() + "]";
        }
        String texts = "";
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // ViewGroup.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }
}
