// Stand-in for Google Play services' ConnectionResult (the README lists the stand-ins).
package com.google.android.gms.common;

import android.app.PendingIntent;

/**
 * Stand-in for Google Play services' ConnectionResult: why a GoogleApiClient failed to connect,
 * with the PendingIntent (if any) that lets the user resolve it. The stand-in client always
 * connects, so only the members the app's failure handler reads are here.
 */
public class ConnectionResult {
    private final PendingIntent resolution;

    public ConnectionResult(PendingIntent resolution) {
        this.resolution = resolution;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    public PendingIntent getResolution() {
        return resolution;
    }
}
