/*
 * A native ad view that loads ads for one page through a NativeAdPlacement and shows them one at a
 * time, rotating on the page's refresh interval from the cached config. loadAd builds the
 * placement with this view as its load listener. onAdLoaded and onError go through checkShow to
 * schedule showNext, which swaps in the first loaded ad. An impression triggers a preload of the
 * next ad, and a click forces an immediate swap. A static reference count lets several views share
 * one ad object, which is destroyed only when the last view releases it. Call setAdSize before
 * loadAd, and call loadAd before pause and resume have any effect on ads.
 */
package com.taltevel.ads;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;

import com.google.android.gms.ads.AdView;
import com.taltevel.ads.formats.AdSource;
import com.taltevel.ads.formats.VNativeAd;
import com.taltevel.ads.formats.VNativeAdView;
import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.model.VPage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VirgoAutoView extends VNativeAdView implements IAdActionListener, IAdLoadListener {

    private Handler mUiHandler;
    /**
     * Stays true until the first non-empty load. While it is true, every error is forwarded to the
     * caller's listener.
     */
    private boolean mFirstLoaded = true;
    /**
     * Expected size handed to the placement builder. It only takes effect if set before loadAd.
     */
    private int mWidth;
    private int mHeight;
    private VNativeAd mCurrentVNativeAd;
    private IAdLoadListener mLoadListener;
    private int mPageId;
    private NativeAdPlacement.Builder mBuilder;
    private NativeAdPlacement mNativeAdPlacement;
    // reference counts of ads shown by these views, keyed by the ad's hash code
    private static Map<Integer, Integer> refMap = new HashMap<Integer, Integer>();

    /**
     * While this is true, checkShow and loadNextAd do nothing, so rotation halts until onResume.
     */
    private boolean isPaused = false;
    private boolean loadSuccess = false;

    public VirgoAutoView(Context context) {
        super(context);
    }

    public VirgoAutoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VirgoAutoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VirgoAutoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setAdSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    /**
     * Each call creates a new handler and placement. If the placement reports that it can't show,
     * nothing is loaded and the caller gets no callback from this call.
     */
    public void loadAd(int pageId, IAdLoadListener adLoadListener) {
        this.mPageId = pageId;
        this.mLoadListener = adLoadListener;
        mUiHandler = new Handler(Looper.getMainLooper());
        mBuilder = new NativeAdPlacement.Builder(getContext().getApplicationContext(), pageId);
        mBuilder.withAdLoadListener(this);
        mBuilder.withExpectedSize(mWidth, mHeight);
        mNativeAdPlacement = mBuilder.build();
        if (mNativeAdPlacement.canShow()) {
            mNativeAdPlacement.loadAd();
        }
    }

    /**
     * Acts only after onPause. It posts an immediate showNext and resumes the underlying AdView
     * when the current ad is an AdMob banner.
     */
    public void onResume() {
        if (this.isPaused) {
            this.isPaused = false;
            checkShow(false);
            if (mCurrentVNativeAd != null && mCurrentVNativeAd.getAdSource() == AdSource.AdmobBanner) {
                ((AdView) mCurrentVNativeAd.getNativeAd()).resume();
            }
        }
    }

    /**
     * Cancels any pending showNext. The banner is paused only when loadAd has created the handler.
     */
    public void onPause() {
        isPaused = true;
        if (mUiHandler != null) {
            mUiHandler.removeCallbacks(refreshShow);
            if (mCurrentVNativeAd != null && mCurrentVNativeAd.getAdSource() == AdSource.AdmobBanner) {
                ((AdView) mCurrentVNativeAd.getNativeAd()).pause();
            }
        }
    }

    /**
     * Preloads the next ad only while rotation is active: the view is not paused, the refresh
     * interval is positive, and the placement allows showing.
     */
    private void loadNextAd() {
        if (!isPaused && needRefresh() && mNativeAdPlacement.canShow()) {
            mNativeAdPlacement.loadAd();
        }
    }

    /**
     * When fromLoad is true and refresh is on, showNext is scheduled after the refresh interval
     * and replaces any pending one. For example, a page interval of 30 gives 30000 ms. In every
     * other case showNext is posted at once. A paused view skips both.
     */
    private void checkShow(boolean fromLoad) {
        if (!isPaused) {
            if (fromLoad && needRefresh()) {
                if (mUiHandler != null) {
                    mUiHandler.removeCallbacks(refreshShow);
                    mUiHandler.postDelayed(refreshShow, getAdRefreshInterval());
                }
            } else if(mUiHandler != null) {
                mUiHandler.post(refreshShow);
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks can cancel exactly the pending show.
     */
    private Runnable refreshShow = new Runnable() {
        @Override
        public final void run() {
            showNext();
        }
    };

    /**
     * Releases the current ad before taking the first loaded one, then raises the shared count for
     * the new ad and binds it. When nothing is loaded it asks for another load instead.
     */
    private void showNext() {
        List<VNativeAd> loadedAds = mNativeAdPlacement.getLoadedAds();
        if (loadedAds != null && loadedAds.size() > 0) {
            destroyCurrentAd();
            mCurrentVNativeAd = loadedAds.get(0);
            if (refMap.containsKey(mCurrentVNativeAd.hashCode())) {
                refMap.put(mCurrentVNativeAd.hashCode(), refMap.get(mCurrentVNativeAd.hashCode()) + 1);
            } else {
                refMap.put(mCurrentVNativeAd.hashCode(), 1);
            }
            mCurrentVNativeAd.setAdActionListener(this);
            checkImpression();
            setNativeAd(mCurrentVNativeAd);
        } else {
            loadNextAd();
        }
    }

    private boolean needRefresh() {
        return getAdRefreshInterval() > 0;
    }

    /**
     * Converts the page's interval from seconds to milliseconds, e.g. 20 becomes 20000. With no
     * cached page it falls back to 45000 ms. A page value of 0 or less disables rotation through
     * needRefresh.
     */
    private long getAdRefreshInterval() {
        VPage page = CacheManager.getInstance(getContext().getApplicationContext()).getPage(mPageId);
        return page != null ? page.getAdRefreshInterval() * 1000 : 45 * 1000;
    }

    @Override
    public void onVNativeAdImpression(VNativeAd vNativeAd) {
        // Preloading here means the next ad is likely ready when the refresh timer fires.
        loadNextAd();
    }

    @Override
    public void onVNativeAdClick(VNativeAd vNativeAd) {
        // A click replaces the clicked ad right away.
        checkShow(false);
    }

    @Override
    public void onError(AdException e) {
        loadSuccess = false;
        if(mFirstLoaded) {
            postFailed(e);
        }
        // Schedules showNext after the interval, which shows an ad already cached in the placement
        // or triggers another load.
        checkShow(true);
    }

    @Override
    public void onAdLoaded(List<VNativeAd> ads) {
        // Null or empty results are ignored, so they neither end the first-load phase nor schedule
        // anything.
        if (ads == null || ads.size() <= 0) {
            return;
        }
        loadSuccess = true;
        // The first success is passed to the caller and shown immediately. Later loads only
        // schedule the next rotation.
        if (mFirstLoaded) {
            mFirstLoaded = false;
            postSuccess(ads);
            checkShow(false);
        } else {
            checkShow(true);
        }
    }

    private void postFailed(AdException e) {
        if (mLoadListener != null) {
            mLoadListener.onError(e);
        }
    }

    private void postSuccess(List<VNativeAd> ads) {
        if (mLoadListener != null) {
            mLoadListener.onAdLoaded(ads);
        }
    }

    /**
     * Stops the timer, destroys the placement and releases this view's ad. Showing ads again
     * requires another loadAd.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mUiHandler != null) {
            mUiHandler.removeCallbacks(refreshShow);
        }
        if (mNativeAdPlacement != null) {
            mNativeAdPlacement.destroy();
        }
        destroyCurrentAd();
    }

    /**
     * Clears the listener so the released ad no longer calls into this view. It then decrements
     * the shared count and destroys the ad only at zero. For example, when two views show one ad,
     * the first release leaves 1 and the second destroys it. An ad with no count entry is
     * destroyed directly.
     */
    private void destroyCurrentAd() {
        if (mCurrentVNativeAd != null) {
            mCurrentVNativeAd.setAdActionListener(null);
            Integer current = refMap.get(mCurrentVNativeAd.hashCode());
            if (current != null) {
                current-=1;
                if (current.intValue() == 0) {
                    mCurrentVNativeAd.destroy();
                    refMap.remove(mCurrentVNativeAd.hashCode());
                } else {
                    refMap.put(mCurrentVNativeAd.hashCode(), current);
                }
            } else {
                mCurrentVNativeAd.destroy();
            }
            mCurrentVNativeAd = null;
        }
    }
}
