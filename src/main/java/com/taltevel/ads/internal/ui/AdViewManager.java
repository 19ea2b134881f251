/*
 * Keeps a single process-wide instance that holds the application context and a Callback. The
 * first getInstance call fixes the context, and later calls ignore the context they pass.
 */
package com.taltevel.ads.internal.ui;

import android.content.Context;

/**
 * Keeps the context and the callback of the SDK's ad views.
 */
public class AdViewManager {
    public interface Callback {
    }

    private static AdViewManager sInstance;
    private final Context mContext;
    private Callback mCallback;

    private AdViewManager(Context context) {
        mContext = context;
    }

    public static synchronized AdViewManager getInstance(Context context) {
        if (sInstance == null) {
            // Storing the application context keeps the singleton from holding an Activity that
            // was passed in.
            sInstance = new AdViewManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
