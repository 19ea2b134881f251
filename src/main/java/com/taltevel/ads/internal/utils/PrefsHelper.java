/*
 * Wraps the app's private SharedPreferences file "virgo_sdk" behind a synchronized singleton bound
 * to the application context. Writes go through apply, so readers of this instance see them at
 * once while the disk write happens in the background.
 */
package com.taltevel.ads.internal.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the SDK's values in one SharedPreferences file of the app.
 */
public class PrefsHelper {
    private static PrefsHelper sInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private PrefsHelper(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences("virgo_sdk", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A call with a different application context replaces the instance, so values are never
        // read through a stale context.
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new PrefsHelper(appContext);
        }
        return sInstance;
    }

    /**
     * 0 when absent.
     */
    public int getInt(String key) {
        return mPrefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public String getString(String key) {
        // Returns null when the key is absent, unlike getInt's 0.
        return mPrefs.getString(key, null);
    }

    /**
     * A null value removes the key.
     */
    public void putString(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }
}
