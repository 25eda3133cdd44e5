// Stand-in for Google Analytics' GoogleAnalytics (the README lists the stand-ins).
package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for Google Analytics' GoogleAnalytics: makes the Trackers, which record what they are
 * sent and send nothing.
 */
public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /**
     * The tracker's configuration (an XML resource) is not read: there is nowhere to send to.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
