package com.taltevel.ads.internal.app;

import android.app.Application;

/**
 * Keeps the application handed to VirgoSDK.init.
 */
public class AppInitializer {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }
}
