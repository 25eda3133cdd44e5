// Stand-in for Google Analytics' Tracker (the README lists the stand-ins).
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Google Analytics' Tracker: each hit it is sent, with the current screen name under
 * "screen", is kept in a list in memory and written to the log; nothing leaves the device.
 */
public class Tracker {
    private static final String TAG = "AnalyticsStandIn";

    private final List<Map<String, String>> sentHits = new ArrayList<>();
    private String screenName;

    Tracker() {
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        Log.i(TAG, "advertising id collection " + (enabled ? "enabled" : "disabled"));
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null && !hit.containsKey("screen")) {
            hit.put("screen", screenName);
        }
        sentHits.add(hit);
        Log.i(TAG, "hit " + hit);
    }
}
