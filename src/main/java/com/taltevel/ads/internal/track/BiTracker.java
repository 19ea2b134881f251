package com.taltevel.ads.internal.track;

import android.util.Log;

import com.taltevel.ads.Tracker;

import java.util.Map;

/**
 * The default tracker: writes each record to the Android log.
 */
public class BiTracker implements Tracker {

    /**
     * Installs a BiTracker unless the app has set a tracker.
     */
    public static void initTrack() {
        if (TrackerManager.getInstance().getTracker() == null) {
            TrackerManager.getInstance().setTracker(new BiTracker());
        }
    }

    @Override
    public void track(String category, Map<String, String> fields) {
        Log.i("BiTracker", category + ": " + fields);
    }
}
