package com.taltevel.ads.ext;

/**
 * Controls a native ad from outside the SDK; handed in through VNativeAd.Builder.
 */
public interface NativeAdController {
}
