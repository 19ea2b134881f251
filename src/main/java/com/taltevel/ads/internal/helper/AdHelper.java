package com.taltevel.ads.internal.helper;

import android.content.Intent;
import android.net.Uri;

import com.taltevel.ads.VirgoSDK;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.VNativeAd;

/**
 * Acts on an ad's first click: a PS ad opens its package's store page; networks handle their own
 * clicks.
 */
public class AdHelper {
    public static void init() {
    }

    public static void onAdClicked(VNativeAd ad) {
        if (ad.getAdSource() == AdSource.PS) {
            VirgoSDK.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + ad.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
