// Stand-in for the Facebook SDK's UiLifecycleHelper (the README lists the stand-ins).
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's UiLifecycleHelper: while its activity is resumed, the
 * StatusCallback hears the stand-in Session open and close. The stand-in signs in without a login
 * screen, so there is no saved state and no activity result to handle.
 */
public class UiLifecycleHelper {
    private final Session.StatusCallback callback;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.callback = callback;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        if (callback != null) {
            Session.addCallback(callback);
        }
    }

    public void onPause() {
        Session.removeCallback(callback);
    }

    public void onStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
