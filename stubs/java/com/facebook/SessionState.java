// Stand-in for the Facebook SDK's SessionState (the README lists the stand-ins).
package com.facebook;

/**
 * Stand-in for the Facebook SDK's SessionState: the states the stand-in Session passes to its
 * StatusCallbacks.
 */
public enum SessionState {
    OPENED,
    CLOSED
}
