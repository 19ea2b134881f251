package com.taltevel.ads;

import java.util.Map;

/**
 * Implemented by the app to receive every tracking record the SDK writes.
 */
public interface Tracker {
    void track(String category, Map<String, String> fields);
}
