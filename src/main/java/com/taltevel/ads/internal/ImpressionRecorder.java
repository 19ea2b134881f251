/*
 * Stores, per page id, the last impression time and a running impression count as prefs entries
 * whose keys end in the page id, for example "impressionCount3" for page 3.
 */
package com.taltevel.ads.internal;

import android.content.Context;

import com.taltevel.ads.internal.utils.PrefsHelper;

/**
 * Keeps each page's last impression time and impression count in prefs.
 */
public class ImpressionRecorder {
    private static ImpressionRecorder sInstance;
    private final Context mContext;

    private ImpressionRecorder(Context context) {
        mContext = context;
    }

    /**
     * Rebuilt whenever the given application context differs from the held one.
     */
    public static synchronized ImpressionRecorder getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            sInstance = new ImpressionRecorder(appContext);
        }
        return sInstance;
    }

    public void recordImpressionTime(int pageId, long time) {
        PrefsHelper.getInstance(mContext).putLong("impressionTime" + pageId, time);
    }

    public void increaseImpressionCount(int pageId) {
        PrefsHelper prefs = PrefsHelper.getInstance(mContext);
        // The count goes up by one from whatever getInt returns for the key.
        prefs.putInt("impressionCount" + pageId, prefs.getInt("impressionCount" + pageId) + 1);
    }
}
