/*
 * Holds a shared screen-size check: isTablet masks the configuration's screen layout down to its
 * size bits and compares them with the large size class.
 */
package com.norrivo.mylatestapps;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public class AppHistoryApplication extends Application {

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
