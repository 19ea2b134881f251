/*
 * Static entry point that holds the application context, the distribution channel and the client
 * info callback that other SDK classes read. init must run first. It stores the context and
 * replaces the default channel only when a non-empty one is given. It then submits the version
 * check, hooks adapter re-registration to cache config updates, and initializes image loading, ad
 * view callbacks, lifecycle tracking, helpers and extensions. getContext returns null before init,
 * and getClientInfoCallBack returns null until a callback is set.
 */
package com.taltevel.ads;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.amplitude.api.d;
import com.amplitude.api.e;
import com.taltevel.ads.ext.ExtInitializer;
import com.taltevel.ads.internal.app.AppInitializer;
import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.helper.AdHelper;
import com.taltevel.ads.internal.lifecycle.LifecycleHelper;
import com.taltevel.ads.internal.network.NativeImageVolley;
import com.taltevel.ads.internal.track.TrackerManager;
import com.taltevel.ads.internal.ui.AdViewManager;
import com.taltevel.ads.internal.utils.AppUtils;
import com.taltevel.ads.internal.utils.TaskExecutor;

import java.lang.reflect.InvocationTargetException;

public class VirgoSDK {

    /**
     * Package-private so classes such as VersionCheckTask and AdapterSyncListener can read it
     * directly.
     */
    static Context appContext;
    private static String channel = "B0";
    private static ClientInfoCallBack clientInfoCallBack;

    public static void init(Application application, String channel) {
        appContext = application.getApplicationContext();
        // A null or empty channel keeps the default value.
        if (!TextUtils.isEmpty(channel)) {
            VirgoSDK.channel = channel;
        }
        TaskExecutor.getInstance().execute(new VersionCheckTask());
        // Every later config update from the cache re-registers adapters with the current adapter
        // configs.
        CacheManager.getInstance(appContext).setConfigListener(new AdapterSyncListener());
        d.a(appContext);
        NativeImageVolley.init(appContext);
        AppInitializer.init(application);
        AppUtils.init(appContext);
        AdViewManager.getInstance(appContext).setCallback(new AdViewCallback());
        LifecycleHelper.register(application);
        AdHelper.init();
        ExtInitializer.init(appContext);
        // The tracker class and its initTrack method are named as strings, and the result is
        // invoked with a null receiver and no arguments. Each of the four caught reflection
        // failures is only printed, so init still returns normally.
        try {
            e.a("com.taltevel.ads.internal.track.BiTracker", "initTrack", new Class[0]).invoke(null);
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } catch (NoSuchMethodException ex) {
            ex.printStackTrace();
        } catch (InvocationTargetException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static void setTracker(Tracker tracker) {
        TrackerManager.getInstance().setTracker(tracker);
    }

    public static String getChannel() {
        return channel;
    }

    public static void setClientInfoCallBack(ClientInfoCallBack callBack) {
        clientInfoCallBack = callBack;
    }

    public static ClientInfoCallBack getClientInfoCallBack() {
        return clientInfoCallBack;
    }

}
