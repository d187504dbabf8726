/*
 * Stand-in for Google Mobile Ads, an ad service that can't be had here: the SDK's start.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    static final String TAG = "Ads";

    public static void initialize(Context context, String applicationCode) {
        Log.i(TAG, "initialized for " + applicationCode);
    }
}
