package com.talverix.insbc.shadow;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric (SDK 35) lacks IPackageManager.registerPackageMonitorCallback, which ShareActionProvider.setShareIntent
 * reaches through ActivityChooserModel; package changes never happen in a test, so the monitor registers nothing.
 * Use with @Config(shadows = ShadowPackageMonitor.class); the share intent stays readable through
 * android.widget.ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent().
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class ShadowPackageMonitor {

    @Implementation
    protected void register(Context context, UserHandle user, Handler handler) {
    }

    @Implementation
    protected void unregister() {
    }
}
