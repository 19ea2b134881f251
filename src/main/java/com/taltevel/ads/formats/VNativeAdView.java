package com.taltevel.ads.formats;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.taltevel.ads.internal.network.NativeImageVolley;

/**
 * Shows one ad: the network's own view when the ad is a View, else plain views for its fields.
 * Clicks go to the ad, and its impression is reported once the view is shown.
 */
public class VNativeAdView extends FrameLayout {

    private VNativeAd mNativeAd;
    private Button mCtaView;
    private final Runnable mImpressionCheck = () -> {
        if (mNativeAd != null && isShown()) {
            mNativeAd.onImpression();
        }
    };
    private final Runnable mCtaFlash = this::flashCta;
    private final Runnable mCtaFlashEnd = () -> mCtaView.setAlpha(1f);

    public VNativeAdView(Context context) {
        super(context);
    }

    public VNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VNativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Replaces what is shown. A click anywhere goes to the ad, or on the CTA alone when the ad asks
     * for it (AdMob sources by their own flag).
     */
    public void setNativeAd(final VNativeAd ad) {
        mNativeAd = ad;
        removeAllViews();
        removeCallbacks(mCtaFlash);
        OnClickListener click = v -> ad.onClick();
        setOnClickListener(click);
        if (ad.getNativeAd() instanceof View) {
            View adView = (View) ad.getNativeAd();
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            addView(adView);
            return;
        }
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addImage(layout, ad.getIcon());
        addText(layout, ad.getTitle());
        addText(layout, ad.getSubTitle());
        addText(layout, ad.getBody());
        addImage(layout, ad.getImage());
        mCtaView = new Button(getContext());
        mCtaView.setText(ad.getCta());
        mCtaView.setOnClickListener(click);
        layout.addView(mCtaView);
        addView(layout);
        if (isAdMob(ad.getAdSource()) ? ad.isAdMobOnlyCtaActivates() : ad.isOnlyCtaActivates()) {
            setOnClickListener(null);
            setClickable(false);
        }
        if (ad.isCtaFlashing()) {
            postDelayed(mCtaFlash, ad.getCtaFlashInterval());
        }
    }

    /**
     * Posts a check that reports the shown ad's impression if this view is then shown.
     */
    public void checkImpression() {
        post(mImpressionCheck);
    }

    /**
     * Dims the CTA for the flash duration, once every flash interval.
     */
    private void flashCta() {
        mCtaView.setAlpha(0.4f);
        postDelayed(mCtaFlashEnd, mNativeAd.getCtaFlashDuration());
        postDelayed(mCtaFlash, mNativeAd.getCtaFlashInterval());
    }

    private void addText(LinearLayout layout, String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        layout.addView(view);
    }

    private void addImage(LinearLayout layout, Uri uri) {
        NetworkImageView view = new NetworkImageView(getContext());
        view.setImageUrl(uri == null ? null : uri.toString(), NativeImageVolley.getImageLoader());
        layout.addView(view);
    }

    private static boolean isAdMob(int source) {
        return source == AdSource.AdmobAdvanced || source == AdSource.AdmobBanner || source == AdSource.AdmobExpress
                || source == AdSource.AdmobInterstitial || source == AdSource.AdmobRewarded;
    }
}
