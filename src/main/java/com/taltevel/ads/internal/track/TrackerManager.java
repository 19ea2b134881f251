/*
 * Holds one tracker in a volatile field and passes each record to it. BiTracker.initTrack installs
 * its log writer here only while the field is empty.
 */
package com.taltevel.ads.internal.track;

import com.taltevel.ads.Tracker;

import java.util.Map;

/**
 * Keeps the tracker and hands it each record.
 */
public class TrackerManager {
    private static final TrackerManager sInstance = new TrackerManager();
    private volatile Tracker mTracker;

    public static TrackerManager getInstance() {
        return sInstance;
    }

    public void setTracker(Tracker tracker) {
        mTracker = tracker;
    }

    public Tracker getTracker() {
        return mTracker;
    }

    /**
     * Dropped while no tracker is set.
     */
    public void track(String category, Map<String, String> fields) {
        // Read once into a local, so a setTracker(null) between the check and the call cannot
        // cause a null dereference.
        Tracker tracker = mTracker;
        if (tracker != null) {
            tracker.track(category, fields);
        }
    }
}
