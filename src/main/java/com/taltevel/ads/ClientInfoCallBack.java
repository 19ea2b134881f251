package com.taltevel.ads;

/**
 * Handed in by the app through VirgoSDK.setClientInfoCallBack.
 */
public interface ClientInfoCallBack {
}
