/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads.initialization;

/** The outcome of initialization, handed to OnInitializationCompleteListener. */
public final class InitializationStatus {
}
