/*
 * Shared helpers for managers that talk to the server. Progress start and end are reported to the
 * given Context only when it implements IServerProgress, and runSync only when it is a
 * BcListActivity; otherwise they do nothing. Connectivity is read from ConnectivityManager, trying
 * Wi-Fi first and then mobile, and checkConnection turns that into a boolean, optionally toasting
 * when offline. Callers are expected to check the connection, start progress, then end it with a
 * SynchronizationStatus.
 */
package com.talverix.insbc.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.talverix.insbc.R;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.enums.ConnectionEnum;
import com.talverix.insbc.enums.sync.SynchronizationStatus;

public abstract class CommonRemoteManager {

    protected void startConnection(Context context) {
        if (context instanceof IServerProgress) {
            ((IServerProgress) context).startConnection();
        }
    }

    /**
     * Returns true only for a Wi-Fi or mobile connection; the toast is shown only when offline and
     * showToast is true.
     */
    protected boolean checkConnection(Context context, boolean showToast){
        boolean connected = false;
        if (! isConnectedWithInternet(context)) {
            if (showToast == true) {
                Toast.makeText(context, context.getText(R.string.no_internet_connection_error), Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            connected = true;
        }
        return connected;
    }

    /**
     * Convenience form that always shows the offline toast.
     */
    protected boolean checkConnection(Context context){
        return checkConnection(context, true);
    }

    public static boolean isConnectedWithInternet(Context context) {
        ConnectionEnum connectionEnum = checkConnectionWithInternet(context);
        return (connectionEnum == ConnectionEnum.MOBILE || connectionEnum == ConnectionEnum.WIFI );

    }

    protected void endConnection(Context context, SynchronizationStatus synchronizationStatus) {
        if (context instanceof IServerProgress) {
            ((IServerProgress) context).endConnection(synchronizationStatus);
        }
    }

    /**
     * Silently does nothing when called with an application or other non-list context.
     */
    protected void runSync(Context context){
        if (context instanceof BcListActivity) {
            ((BcListActivity) context).synchronize();
        }
    }

    /**
     * Wi-Fi returns early, so with both networks up the result is WIFI. A null NetworkInfo, as on
     * a device without that network type, counts as not connected, giving NOT_CONNECTED when
     * neither type is up.
     */
    public static ConnectionEnum checkConnectionWithInternet(Context context){
        ConnectionEnum connectionType = ConnectionEnum.NOT_CONNECTED;
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return ConnectionEnum.WIFI;
        }
        networkInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            connectionType = ConnectionEnum.MOBILE;
        }
        return connectionType;
    }

}
