/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads;

/** Events of a full-screen ad while it is shown. */
public abstract class FullScreenContentCallback {

    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdShowedFullScreenContent();
}
