// Stand-in for the Facebook SDK's Session (the README lists the stand-ins).
package com.facebook;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Facebook SDK's Session: the sign-in of the stand-in's Facebook account.
 * LoginButton opens the active session with a generated access token; closing it clears the
 * token. Each change is told to the StatusCallbacks that UiLifecycleHelper registers while its
 * activity is resumed. Nothing goes over the network.
 */
public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    private static Session activeSession;
    private static final List<StatusCallback> callbacks = new CopyOnWriteArrayList<>();

    private String accessToken;

    public static Session getActiveSession() {
        return activeSession;
    }

    /**
     * Makes a new session holding the given access token the active one and reports it opened.
     */
    public static Session openActiveSession(String accessToken) {
        Session session = new Session();
        session.accessToken = accessToken;
        activeSession = session;
        session.notifyState(SessionState.OPENED);
        return session;
    }

    static void addCallback(StatusCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    static void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void closeAndClearTokenInformation() {
        accessToken = null;
        notifyState(SessionState.CLOSED);
    }

    private void notifyState(SessionState state) {
        for (StatusCallback callback : callbacks) {
            callback.call(this, state, null);
        }
    }
}
