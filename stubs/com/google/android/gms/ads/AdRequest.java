/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads;

/** A request for an ad; it carries no targeting options. */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
