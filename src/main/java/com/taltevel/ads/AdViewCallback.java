package com.taltevel.ads;

import com.taltevel.ads.internal.ui.AdViewManager;

/**
 * The callback VirgoSDK.init hands to AdViewManager.
 */
final class AdViewCallback implements AdViewManager.Callback {
}
