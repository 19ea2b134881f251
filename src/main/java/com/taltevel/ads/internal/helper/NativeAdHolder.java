package com.taltevel.ads.internal.helper;

import com.taltevel.ads.formats.VNativeAd;

/**
 * Wraps another ad as a VNativeAd's nativeAd; destroying the outer ad destroys this one.
 */
public class NativeAdHolder {
    public VNativeAd ad;
}
