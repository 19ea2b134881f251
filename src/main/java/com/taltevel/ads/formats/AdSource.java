/*
 * Integer codes for ad sources, stored in VNativeAd.adSource and compared by value, as in
 * VirgoAutoView's banner check and VNativeAd's tracking branches. The codes are not contiguous in
 * declaration order, and no value is used twice.
 */
package com.taltevel.ads.formats;

/**
 * Holds only constants. Nothing checks the range, so any int can be set through
 * VNativeAd.Builder.adSource.
 */
public class AdSource {
    @Deprecated
    public static final int Mobivista = 8;
    public static final int AdColonyInterstatial = 18;
    public static final int AdColonyRewarded = 19;
    public static final int AdmobAdvanced = 4;
    public static final int AdmobInterstitial = 11;
    public static final int AdmobRewarded = 15;
    /**
     * FaceBook Audience Ads
     */
    public static final int FB = 3;
    /**
     * For this source, VNativeAd casts the native object to ServerAdInfo to log its ad and
     * campaign ids.
     */
    public static final int PS = 7;

    /**
     * admob express ads
     */
    public static final int AdmobExpress = 10;
    /**
     * fb interstatial Ads
     */
    public static final int FaceBookInterstitial = 25;
    public static final int MopubInterstitial = 17;
    public static final int MopubNative = 16;
    public static final int RTB = 23;
    /**
     * Admob Banner Ads
     */
    public static final int AdmobBanner = 12;
    public static final int VungleInterstitial = 20;
    public static final int VungleRewarded = 24;
    public static final int UnityInterstitial = 22;
    public static final int UnityRewarded = 21;
    /**
     * old kika sdk
     */
    @Deprecated
    public static final int Kika = 9;
    public static final int AppLovinInterstitial = 13;
    public static final int AppLovinRewarded = 14;
}
