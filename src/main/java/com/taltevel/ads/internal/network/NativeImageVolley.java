/*
 * Builds one Volley image loader over a new request queue, with an in-memory bitmap cache keyed by
 * URL. VNativeAdView loads icons and images through it.
 */
package com.taltevel.ads.internal.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Keeps the Volley queue and image loader that ad views load icons and images with.
 */
public class NativeImageVolley {
    private static ImageLoader sImageLoader;

    public static void init(Context context) {
        // With the default sizeOf, each entry counts as one, so the cache holds up to 32 bitmaps
        // and evicts the least recently used.
        final LruCache<String, Bitmap> cache = new LruCache<>(32);
        sImageLoader = new ImageLoader(Volley.newRequestQueue(context), new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Null until init runs.
     */
    public static ImageLoader getImageLoader() {
        return sImageLoader;
    }
}
