package com.taltevel.ads.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Keeps the app's context and reads the app's version code.
 */
public class AppUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    /**
     * 0 when the package can't be read.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
