package com.taltevel.ads;

/**
 * Why a load gave no ad.
 */
public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
