package com.taltevel.ads.internal.lifecycle;

import android.app.Application;

/**
 * Keeps the application whose lifecycle the SDK follows.
 */
public class LifecycleHelper {
    private static Application sApplication;

    public static void register(Application application) {
        sApplication = application;
    }
}
