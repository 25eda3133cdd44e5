// Stand-in for Google Play services' GoogleAuthUtil (the README lists the stand-ins).
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google Play services' GoogleAuthUtil: hands out a generated OAuth token for the
 * stand-in's Google account. Nothing goes over the network.
 */
public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        return UUID.randomUUID().toString();
    }
}
