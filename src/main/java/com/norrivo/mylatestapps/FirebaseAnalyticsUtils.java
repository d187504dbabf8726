/*
 * Wraps the app's analytics calls in static helpers that each take the caller's FirebaseAnalytics
 * instance. Five of them log a named event with no parameters, and two set a user property to an
 * integer written as a decimal string. The class keeps no state of its own, and the constants fix
 * the names under which events and properties are recorded.
 */
package com.norrivo.mylatestapps;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The app's analytics events and user properties.
 */
public class FirebaseAnalyticsUtils {

    /**
     * Event names are passed to logEvent exactly as written here, and MainActivityTest matches
     * logged lines against them, such as "event start_app" or "event refresh".
     */
    private static final String EVENT_REFRESH = "refresh";
    private static final String EVENT_HELP = "help";
    private static final String EVENT_SHARE_APP = "share_app";
    private static final String EVENT_SHOW_SETTINGS = "show_settings";
    private static final String EVENT_START_APP = "start_app";

    /**
     * User property values must be strings, so the counts go through String.valueOf: a count of 1
     * becomes "1", which appears in the log as "property actions_per_session=1".
     */
    private static final String PROPERTY_ACTIONS_PER_SESSION = "actions_per_session";
    private static final String PROPERTY_INTERSTITIALS_PER_SESSION = "interstitials_per_session";

    public static void fireRefreshEvent(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent(EVENT_REFRESH, null);
    }

    public static void fireHelpEvent(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent(EVENT_HELP, null);
    }

    public static void fireShareAppEvent(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent(EVENT_SHARE_APP, null);
    }

    public static void fireShowSettingsEvent(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent(EVENT_SHOW_SETTINGS, null);
    }

    public static void fireStartAppEvent(FirebaseAnalytics firebaseAnalytics) {
        firebaseAnalytics.logEvent(EVENT_START_APP, null);
    }

    public static void setPropertyActionsPerSession(FirebaseAnalytics firebaseAnalytics, int actions) {
        firebaseAnalytics.setUserProperty(PROPERTY_ACTIONS_PER_SESSION, String.valueOf(actions));
    }

    public static void setPropertyInterstitialsPerSession(FirebaseAnalytics firebaseAnalytics, int interstitials) {
        firebaseAnalytics.setUserProperty(PROPERTY_INTERSTITIALS_PER_SESSION, String.valueOf(interstitials));
    }
}
