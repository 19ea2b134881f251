/*
 * Runs as a task that VirgoSDK.init submits. It compares the version code saved in preferences
 * with the installed app's version code, clears the ad cache and saves the new code after an
 * upgrade, then starts the scheduler.
 */
package com.taltevel.ads;

import com.taltevel.ads.internal.cache.CacheManager;
import com.taltevel.ads.internal.utils.AppUtils;
import com.taltevel.ads.internal.utils.PrefsHelper;
import com.taltevel.ads.internal.utils.Scheduler;

final class VersionCheckTask implements Runnable {
    @Override
    public final void run() {
        int oldVersionCode = PrefsHelper.getInstance(VirgoSDK.appContext).getInt("versionCode");
        int curVersionCode = AppUtils.getVersionCode(VirgoSDK.appContext);
        // Only an increase clears the cache. For example, stored 5 and current 6 clears it, while
        // stored 5 and current 5 keeps it. The scheduler starts in either case.
        if (oldVersionCode < curVersionCode) {
            CacheManager.getInstance(VirgoSDK.appContext).clear();
            PrefsHelper.getInstance(VirgoSDK.appContext).putInt("versionCode", curVersionCode);
        }
        Scheduler.getInstance().start();
    }
}
