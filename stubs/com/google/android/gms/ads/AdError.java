/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads;

/** An error reported by the ads service: a numeric code and a message. */
public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError(" + code + "): " + message;
    }
}
