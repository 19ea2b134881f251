package com.taltevel.ads.internal.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltevel.ads.VirgoSDK;
import com.taltevel.ads.internal.cache.CacheManager;

import org.json.JSONException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the config from the URL in the app's meta-data CONFIG_URL now and then every hour, on a
 * background thread, into CacheManager. Without a URL nothing is fetched.
 */
public class Scheduler {
    public static final String CONFIG_URL = "com.taltevel.ads.CONFIG_URL";
    private static final Scheduler sInstance = new Scheduler();
    private final ScheduledExecutorService mExecutor = Executors.newSingleThreadScheduledExecutor();
    private Context mContext;

    public static Scheduler getInstance() {
        return sInstance;
    }

    /**
     * Starts once for the app that VirgoSDK was initialised with.
     */
    public synchronized void start() {
        final Context context = VirgoSDK.getContext();
        if (context != mContext) {
            mContext = context;
            mExecutor.scheduleAtFixedRate(() -> fetch(context), 0, 1, TimeUnit.HOURS);
        }
    }

    /**
     * A failed fetch keeps the cached config; the next hour tries again.
     */
    private static void fetch(Context context) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            String url = metaData == null ? null : metaData.getString(CONFIG_URL);
            if (!TextUtils.isEmpty(url)) {
                try (InputStream in = new URL(url).openStream()) {
                    CacheManager.getInstance(context).saveConfig(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            }
        } catch (PackageManager.NameNotFoundException | IOException | JSONException e) {
            e.printStackTrace();
        }
    }
}
