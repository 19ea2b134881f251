package com.taltevel.ads.formats;

/**
 * The kind of an ad; its ordinal is written into tracking records.
 */
public enum AdType {
    NATIVE,
    BANNER;

    public int getOrdinal() {
        return ordinal();
    }
}
