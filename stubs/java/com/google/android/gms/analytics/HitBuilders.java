// Stand-in for Google Analytics' HitBuilders (the README lists the stand-ins).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Analytics' HitBuilders: AppViewBuilder builds the parameters of a screen
 * view hit for Tracker.send.
 */
public class HitBuilders {

    public static class AppViewBuilder {
        public Map<String, String> build() {
            Map<String, String> params = new HashMap<>();
            params.put("hitType", "appview");
            return params;
        }
    }
}
