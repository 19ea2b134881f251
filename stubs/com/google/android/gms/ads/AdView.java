package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the Google Mobile Ads SDK's banner view: ad services are not rebuilt here. loadAd
 * answers on the main thread with a plain test banner for any ad unit id, and fails an empty one.
 */
public class AdView extends FrameLayout {
    private String mAdUnitId;
    private Listener mListener;
    private boolean mDestroyed;

    public interface Listener {
        void onAdLoaded();

        void onAdFailedToLoad(String message);
    }

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(Listener listener) {
        mListener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(mAdUnitId)) {
                mListener.onAdFailedToLoad("No fill for an empty ad unit id");
            } else {
                TextView banner = new TextView(getContext());
                banner.setText("Test banner " + mAdUnitId);
                banner.setTextColor(Color.BLACK);
                banner.setBackgroundColor(Color.YELLOW);
                addView(banner);
                mListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        mDestroyed = true;
        removeAllViews();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}
