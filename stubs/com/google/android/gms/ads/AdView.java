/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads): serves no ads.
 * Written for this project from its callers; not the original.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A banner slot. No ad is ever served, so it stays an empty view with no children. */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepts the request; no ad is available, so nothing is added to the view. */
    public void loadAd(AdRequest request) {
    }
}
