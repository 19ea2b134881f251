package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Stand-in for the Facebook Audience Network SDK's native ad: ad services are not rebuilt here.
 * loadAd answers on the main thread with a numbered test ad for any placement id, and fails an
 * empty one. It carries no video.
 */
public class NativeAd {
    private static int sServed;
    private final String mPlacementId;
    private Listener mListener;
    private String mTitle;
    private boolean mDestroyed;

    public interface Listener {
        void onAdLoaded(NativeAd ad);

        void onError(NativeAd ad, String message);
    }

    public NativeAd(Context context, String placementId) {
        mPlacementId = placementId;
    }

    public void setAdListener(Listener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mPlacementId)) {
                mListener.onError(this, "No fill for an empty placement id");
            } else {
                mTitle = "Test ad " + (++sServed);
                mListener.onAdLoaded(this);
            }
        });
    }

    public String getAdTitle() {
        return mTitle;
    }

    public String getAdBody() {
        return "Served for placement " + mPlacementId;
    }

    public String getAdCallToAction() {
        return "Learn more";
    }

    public boolean hasVideo() {
        return false;
    }

    public void unregisterView() {
    }

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
