/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads;

/** The error given when an ad could not be loaded. */
public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
