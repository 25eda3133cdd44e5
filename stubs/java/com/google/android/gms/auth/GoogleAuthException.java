// Stand-in for Google Play services' GoogleAuthException (the README lists the stand-ins).
package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' GoogleAuthException: what GoogleAuthUtil.getToken may throw
 * besides an IOException. The stand-in GoogleAuthUtil never throws it.
 */
public class GoogleAuthException extends Exception {
}
