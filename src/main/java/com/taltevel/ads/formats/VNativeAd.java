/*
 * A loaded ad: its display fields plus the ad network's own object, assembled through Builder.
 * onImpression and onClick each act only once. They record page impressions, dispatch events,
 * notify the action listener and send source-specific tracking records. destroy posts a
 * main-thread teardown that frees the network object only if the ad was shown, clicked or has
 * outlived its TTL, and an atomic flag makes the teardown happen at most once.
 */
package com.taltevel.ads.formats;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import com.amplitude.api.d;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.taltevel.ads.IAdActionListener;
import com.taltevel.ads.VirgoSDK;
import com.taltevel.ads.ext.NativeAdController;
import com.taltevel.ads.internal.ImpressionRecorder;
import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.event.EventDispatcher;
import com.taltevel.ads.internal.helper.AdHelper;
import com.taltevel.ads.internal.helper.NativeAdHolder;
import com.taltevel.ads.internal.server.data.ServerAdInfo;
import com.taltevel.ads.internal.track.business.AdRecord;
import com.taltevel.ads.internal.track.business.AfRecord;
import com.taltevel.ads.internal.track.business.AmRecord;
import com.taltevel.ads.internal.track.business.FbRecord;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class VNativeAd {

    /**
     * One of the AdSource codes. It selects the tracking branches here and VirgoAutoView's banner
     * pause and resume.
     */
    private int adSource;
    private AdType adType;
    @Nullable
    private String title;
    @Nullable
    private Uri icon;
    @Nullable
    private String subTitle;
    @Nullable
    private Uri image;
    @Nullable
    private String body;
    @Nullable
    private String cta;
    /**
     * The network's own object, such as a Facebook NativeAd, an AdMob AdView or
     * NativeExpressAdView, a NativeAdHolder, or a ServerAdInfo for PS. The teardown and tracking
     * code cast it by its type.
     */
    @Nullable
    private Object nativeAd;
    /**
     * Receives impression and click callbacks. destroy clears it.
     */
    private IAdActionListener adActionListener;
    private int pageId;
    /**
     * Empty unless the builder sets it. Tracking logs it as an FB or AdMob placement id depending
     * on the source.
     */
    private String placementId = "";
    private NativeAdController adController;
    /**
     * Each flag turns true at most once. They gate one-time tracking and allow the teardown to
     * free the native object.
     */
    private boolean impressioned, clicked;
    @Nullable
    private String packageName;
    /**
     * elapsedRealtime at the first impression. It stays 0 until then.
     */
    private long impressionTime;
    private long createTime;
    /**
     * Stored in milliseconds although the builder takes minutes.
     */
    private long ttl;
    private int priority;
    private long loadTime;

    private boolean onlyCtaActivates;
    private boolean adMobOnlyCtaActivates;
    private boolean ctaFlashing;
    private long ctaFlashInterval;
    private long ctaFlashDuration;

    /**
     * Set inside the teardown, so the native object is freed at most once even if the task is
     * posted repeatedly.
     */
    private AtomicBoolean destroyed = new AtomicBoolean(false);
    /**
     * Main-looper handler, so teardown of the network objects always runs on the main thread.
     */
    private Handler handler;

    /**
     * Private, so ads are created only by Builder.
     */
    private VNativeAd() {
        handler = new Handler(Looper.getMainLooper());
        this.destroyTask = new Runnable() {
            @Override
            public void run() {
                // An ad that was never shown, clicked or expired is left alive when the task runs.
                // destroyed then stays false, so a later destroy call posts the teardown again.
                if (clicked || impressioned || isExpired()) {
                    if (destroyed.compareAndSet(false, true)) {
                        // A Facebook native ad is unregistered from its view before it is
                        // destroyed.
                        if (nativeAd instanceof NativeAd) {
                            ((NativeAd) nativeAd).unregisterView();
                            ((NativeAd) nativeAd).destroy();
                        }
                        if (nativeAd instanceof AdView) {
                            ((AdView) nativeAd).destroy();
                        } else if (nativeAd instanceof NativeExpressAdView){
                            ((NativeExpressAdView) nativeAd).destroy();
                        }
                        // A holder is not destroyed itself; only its inner ad is destroyed, when
                        // present.
                        if (nativeAd instanceof NativeAdHolder) {
                            NativeAdHolder holder = (NativeAdHolder) nativeAd;
                            if (holder.ad != null) {
                                holder.ad.destroy();
                            }
                        }
                    }
                }
            }
        };
        // The creation time anchors both the TTL check and the load-to-impression delay logged on
        // impression.
        createTime = SystemClock.elapsedRealtime();
    }

    /**
     * Each setter writes straight into the wrapped ad, so build returns that same instance.
     * Builder(VNativeAd) lets a caller change an existing ad in place.
     */
    public static class Builder {
        private VNativeAd ad;

        public Builder() {
            ad = new VNativeAd();
        }

        public Builder(VNativeAd ad) {
            this.ad = ad;
        }

        public Builder adSource(int source) {
            ad.adSource = source;
            return this;
        }

        public Builder adType(AdType adType) {
            ad.adType = adType;
            return this;
        }

        public Builder title(String title) {
            ad.title = title;
            return this;
        }

        public Builder icon(Uri icon) {
            ad.icon = icon;
            return this;
        }

        public Builder subTitle(String subTitle) {
            ad.subTitle = subTitle;
            return this;
        }

        public Builder image(Uri image) {
            ad.image = image;
            return this;
        }

        public Builder body(String body) {
            ad.body = body;
            return this;
        }

        public Builder cta(String cta) {
            ad.cta = cta;
            return this;
        }

        public Builder nativeAd(Object nativeAd) {
            ad.nativeAd = nativeAd;
            return this;
        }

        public Builder adActionListener(IAdActionListener adActionListener) {
            ad.setAdActionListener(adActionListener);
            return this;
        }

        public Builder setPageId(int pageId) {
            ad.pageId = pageId;
            return this;
        }

        public Builder setPlacementId(String placementId) {
            ad.placementId = placementId;
            return this;
        }

        /**
         * Converts minutes to milliseconds, e.g. 30 becomes 1800000.
         */
        public Builder setTTL(long ttl) {
            ad.ttl = TimeUnit.MINUTES.toMillis(ttl);
            return this;
        }

        public Builder setPackageName(String packageName) {
            ad.packageName = packageName;
            return this;
        }

        public Builder setPriority(int priority) {
            ad.priority = priority;
            return this;
        }

        public Builder setLoadTime(long loadTime) {
            ad.loadTime = loadTime;
            return this;
        }

        public Builder setOnlyCtaActivates(boolean onlyCtaActivates) {
            ad.onlyCtaActivates = onlyCtaActivates;
            return this;
        }

        public Builder setAdMobOnlyCtaActivates(boolean adMobOnlyCtaActivates) {
            ad.adMobOnlyCtaActivates = adMobOnlyCtaActivates;
            return this;
        }

        public Builder setCtaFlashing(boolean ctaFlashing) {
            ad.ctaFlashing = ctaFlashing;
            return this;
        }

        public Builder setCtaFlashInterval(long ctaFlashInterval) {
            ad.ctaFlashInterval = ctaFlashInterval;
            return this;
        }

        public Builder setCtaFlashDuration(long ctaFlashDuration) {
            ad.ctaFlashDuration = ctaFlashDuration;
            return this;
        }

        public Builder setVNativeAdController(NativeAdController adController) {
            ad.adController = adController;
            return this;
        }

        /**
         * Performs no validation or copy, so calling build twice gives the same object.
         */
        public VNativeAd build() {
            return ad;
        }
    }

    public int getAdSource() {
        return adSource;
    }

    public AdType getAdType() {
        return adType;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public Uri getIcon() {
        return icon;
    }

    @Nullable
    public String getSubTitle() {
        return subTitle;
    }

    @Nullable
    public Uri getImage() {
        return image;
    }

    @Nullable
    public String getBody() {
        return body;
    }

    @Nullable
    public String getCta() {
        return cta;
    }

    @Nullable
    public Object getNativeAd() {
        return nativeAd;
    }

    public int getPageId() {
        return pageId;
    }

    @Nullable
    public String getPackageName() {
        return packageName;
    }

    @Nullable
    public String getPlacementId() {
        return placementId;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isExpired() {
        // Uses the monotonic clock. For example, createTime 10000 with ttl 60000 counts as expired
        // from 70001 on. With ttl 0 the ad expires one millisecond after creation.
        return SystemClock.elapsedRealtime() > (this.createTime + ttl);
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getImpressionTime() {
        return impressionTime;
    }

    public long getLoadTime() { return loadTime; }

    public boolean isMedia() {
        // False for every native object that is not a Facebook NativeAd.
        return nativeAd instanceof NativeAd && d.a((NativeAd) nativeAd);
    }

    public boolean isOnlyCtaActivates() { return onlyCtaActivates; }

    final boolean isAdMobOnlyCtaActivates() { return adMobOnlyCtaActivates; }

    final boolean isCtaFlashing() { return ctaFlashing; }

    final int getCtaFlashInterval() { return (int) ctaFlashInterval; }

    final long getCtaFlashDuration() { return ctaFlashDuration; }

    public void setAdActionListener(IAdActionListener adActionListener) {
        this.adActionListener = adActionListener;
    }

    @Nullable
    public NativeAdController getAdController() {
        return adController;
    }

    public boolean isDestroy() {
        return destroyed.get();
    }

    private Runnable destroyTask;

    /**
     * Cancels any queued teardown and posts a fresh one, then drops the listener. Once the
     * teardown has freed the ad, further calls do nothing.
     */
    public void destroy() {
        if (!destroyed.get()) {
            handler.removeCallbacks(destroyTask);
            handler.post(destroyTask);
            adActionListener = null;
        }
    }

    /**
     * Only the first call acts. It records the page's impression time and count, logs the delay
     * since creation, dispatches the event, notifies the listener, then sends an AdRecord with
     * action 1 and a source-specific show record.
     */
    public void onImpression() {
        if (!impressioned) {
            impressioned = true;
            impressionTime = SystemClock.elapsedRealtime();
            ImpressionRecorder.getInstance(VirgoSDK.getContext()).recordImpressionTime(pageId, System.currentTimeMillis());
            ImpressionRecorder.getInstance(VirgoSDK.getContext()).increaseImpressionCount(pageId);

            d.b(this, impressionTime - createTime);

            EventDispatcher.getInstance().dispatch(this);

            if (adActionListener != null) {
                adActionListener.onVNativeAdImpression(this);
            }

            AdRecord.Builder recordBuilder = new AdRecord.Builder().pageId(String.valueOf(getPageId())).timeNow()
                    .configVersion(String.valueOf(CacheManager.getInstance(VirgoSDK.getContext()).getConfigVersion()))
                    .packageName(getPackageName()).adSource(String.valueOf(getAdSource())).action("1");
            if (getAdType() != null) {
                recordBuilder.adType(String.valueOf(getAdType().getOrdinal()));
            }
            // The five AdMob sources log the placement as an AdMob id. FB logs it as an FB
            // placement id, and PS logs the ad and campaign ids from its ServerAdInfo. Any other
            // source adds no id.
            if (getAdSource() != AdSource.AdmobInterstitial && getAdSource() != AdSource.AdmobExpress
                    && getAdSource() != AdSource.AdmobAdvanced && getAdSource() != AdSource.AdmobBanner
                    && getAdSource() != AdSource.AdmobRewarded) {
                if (getAdSource() == AdSource.FB) {
                    recordBuilder.fbPlacementId(getPlacementId());
                } else if (getAdSource() == AdSource.PS) {
                    ServerAdInfo serverAdInfo = (ServerAdInfo) getNativeAd();
                    recordBuilder.adId(serverAdInfo.getAdId());
                    recordBuilder.campaignId(serverAdInfo.getCampaignId());
                }
            } else {
                recordBuilder.admobPlacementId(getPlacementId());
            }
            AdRecord record = recordBuilder.build();
            d.b(record.getCategory(), record.toHashMap());

            // FB and the AdMob sources each get their own show record, PS gets an AfRecord, and
            // other sources get none.
            if (getAdSource() == AdSource.FB) {
                FbRecord fbRecord = FbRecord.buildAdShowFbRecord(this);
                d.b(fbRecord.getCategory(), fbRecord.toHashMap());
            } else if (getAdSource() != AdSource.AdmobAdvanced && getAdSource() != AdSource.AdmobInterstitial
                    && getAdSource() != AdSource.AdmobExpress && getAdSource() != AdSource.AdmobBanner
                    && getAdSource() != AdSource.AdmobRewarded) {
                if (getAdSource() == AdSource.PS) {
                    AfRecord afRecord = AfRecord.buildAdShowAfRecord(this);
                    d.b(afRecord.getCategory(), afRecord.toHashMap());
                }
            } else {
                AmRecord amRecord = AmRecord.buildAdShowAmRecord(this);
                d.b(amRecord.getCategory(), amRecord.toHashMap());
            }

        }
    }

    /**
     * The listener hears every click, before the once-only guard, so VirgoAutoView swaps ads even
     * on repeated clicks. Tracking runs only for the first click.
     */
    public void onClick() {
        if (adActionListener != null) {
            adActionListener.onVNativeAdClick(this);
        }
        if (!clicked) {
            clicked = true;
            // impressionTime is 0 when no impression came first, so the logged value is then the
            // time elapsed since boot.
            d.a(this, SystemClock.elapsedRealtime() - impressionTime);
            EventDispatcher.getInstance().dispatch(this);
            d.a(this, "", "", System.currentTimeMillis());
            AdRecord.Builder recordBuilder = new AdRecord.Builder();
            // The same id selection as onImpression, but with action 2 and an explicit wall-clock
            // timestamp.
            recordBuilder.configVersion(String.valueOf(CacheManager.getInstance(VirgoSDK.getContext()).getConfigVersion()))
                    .pageId(String.valueOf(getPageId())).adSource(String.valueOf(getAdSource())).action("2")
                    .packageName(getPackageName()).time(System.currentTimeMillis());
            if (getAdType() != null) {
                recordBuilder.adType(String.valueOf(getAdType().getOrdinal()));
            }
            if (getAdSource() != AdSource.AdmobInterstitial && getAdSource() != AdSource.AdmobExpress
                    && getAdSource() != AdSource.AdmobAdvanced && getAdSource() != AdSource.AdmobBanner
                    && getAdSource() != AdSource.AdmobRewarded) {
                if (getAdSource() == AdSource.FB) {
                    recordBuilder.fbPlacementId(getPlacementId());
                } else if (getAdSource() == AdSource.PS) {
                    ServerAdInfo serverAdInfo = (ServerAdInfo) getNativeAd();
                    recordBuilder.adId(serverAdInfo.getAdId());
                    recordBuilder.campaignId(serverAdInfo.getCampaignId());
                }
            } else {
                recordBuilder.admobPlacementId(getPlacementId());
            }
            AdRecord record = recordBuilder.build();
            d.b(record.getCategory(), record.toHashMap());

            AdHelper.onAdClicked(this);
        }
    }

    public boolean isImpressioned() {
        return impressioned;
    }

    public boolean isClicked() {
        return clicked;
    }

}
