/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: the banner view. A load
 * always succeeds and is logged; no ad is fetched or drawn, so the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i(MobileAds.TAG, "banner loaded");
    }
}
