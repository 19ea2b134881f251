package com.taltevel.ads.ext;

import android.content.Context;

/**
 * Keeps the context handed to the SDK's extensions.
 */
public class ExtInitializer {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
