package com.talverix.insbc.connection;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class VersionParameterProvider {

    private VersionParameterProvider() {
        // Nothing...
    }

    /**
     * The app's versionName from the manifest, e.g. "1.0"; empty if the package cannot be found.
     */
    public static String getVersionValue(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("insBC", e.getMessage(), e);
            return "";
        }
    }

}
