/*
 * Runs a Google+ sign-in and passes its result to the app's server login. login builds a new
 * GoogleApiClient with the Plus profile scope and connects it. Once connected, onConnected reads
 * the account name and current person, and an AsyncTask fetches an OAuth token off the main
 * thread; on success, loginToTalveRixServer reads the name and id, disconnects and sends a
 * LoginRequest to RemoteUserManager. When the connection fails with a resolution,
 * onConnectionFailed starts that resolution for a result. The running and mIntentInProgress flags
 * hold state across these callbacks.
 */
package com.talverix.insbc.auth;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.talverix.insbc.R;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.domain.request.user.LoginRequest;
import com.talverix.insbc.enums.AccountType;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import java.io.IOException;

import javax.inject.Inject;

public class GooglePlusLoginStrategy implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * This request code is passed to startIntentSenderForResult, and the activity's result
     * callback receives it with the resolution's outcome.
     */
    public static final int GOOGLE_PLUS_LOGIN_REQUEST = 600;
    private GoogleApiClient googleApiClient;
    /**
     * Set while a resolution activity is being started, so a further onConnectionFailed does not
     * start a second one.
     */
    private boolean mIntentInProgress;
    private Activity activity;
    private boolean running = false;
    
    @Inject
    RemoteUserManager remoteUserManager;
    
    public GooglePlusLoginStrategy(InsBCApplication application) {
        application.inject(this);
    }
    
    public void login(Activity activity) {
        // running blocks a second login while one is in progress. It is cleared by reset(), once
        // the server login is handed off, or when the attempt fails before it.
        if (!running) {
            running = true;
            // A new attempt may start a resolution again, whatever became of an earlier one.
            mIntentInProgress = false;
            this.activity = activity;
            
            if (activity instanceof IServerProgress) {
                ((IServerProgress) activity).startConnection();
            }
            
            // Each attempt builds a new client bound to the current activity and registers this
            // object for both callbacks.
            googleApiClient = buildGoogleApiClient(activity);
            googleApiClient.connect();
        }
    }
    
    /**
     * Clears running so a new login can start, and reports SUCCESS to an IServerProgress activity.
     */
    public void reset() {
        running = false;

        if (activity instanceof IServerProgress) {
            ((IServerProgress) activity).endConnection(SynchronizationStatus.SUCCESS);
        }
    }
    
    private GoogleApiClient buildGoogleApiClient(Context context) {
        return new GoogleApiClient.Builder(context)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Plus.API, Plus.PlusOptions.builder().build())
            .addScope(Plus.SCOPE_PLUS_PROFILE).build();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        String accountName;
        Person currentPerson;
        
        // When the client is no longer connected, nothing is done.
        if (googleApiClient.isConnected()) {
            accountName = Plus.AccountApi.getAccountName(googleApiClient);
            currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
            
            if (currentPerson != null) {
                // The account name is used as the email for the token request and for the
                // LoginRequest.
                new GetAccessTokenAndLoginTask(accountName).execute();
            } else {
                loginFailed();
            }
        }
    }

    /**
     * getToken blocks on the network, so it runs in doInBackground; onPostExecute runs on the main
     * thread, where the Toast and the new Handler in the login path are created.
     */
    private class GetAccessTokenAndLoginTask extends AsyncTask<Void, Void, String> {
        private String email;

        private GetAccessTokenAndLoginTask(String email) {
            this.email = email;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if getToken fails, and then the login fails without a server call.
            String token = null;

            try {
                // Requests an OAuth2 token for the plus.me scope, on behalf of the signed-in
                // account.
                token = GoogleAuthUtil.getToken(activity, email,
                        "oauth2:https://www.googleapis.com/auth/plus.me");
            } catch (IOException | GoogleAuthException e) {
                Log.e("insBC", e.getMessage(), e);
            }

            return token;
        }

        @Override
        protected void onPostExecute(String token) {
            if (token != null) {
                loginToTalveRixServer(email, token);
            } else {
                loginFailed();
            }
        }
    }

    /**
     * Ends an attempt that cannot reach the server login, so that a new one can start.
     */
    private void loginFailed() {
        running = false;
        if (activity instanceof IServerProgress) {
            ((IServerProgress) activity).endConnection(SynchronizationStatus.FAILURE);
        }
        // Uses the activity stored by login, so this path is reached only after login has set it.
        Toast.makeText(activity, activity.getText(R.string.error_has_occurred), Toast.LENGTH_SHORT).show();
    }

    private void loginToTalveRixServer(String email, String token) {
        String name, surname, socialId;
        
        // The person is read again here, while the client is still connected, so this must stay
        // ahead of the disconnect below.
        Person currentPerson = Plus.PeopleApi.getCurrentPerson(googleApiClient);
        name = currentPerson.getName().getGivenName();
        surname = currentPerson.getName().getFamilyName();
        socialId = currentPerson.getId();

        if (googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }

        LoginRequest loginRequest = new LoginRequest(email, AccountType.GOOGLE_PLUS, name, surname, socialId, token);
        // running is cleared before the server call, so the server login's own progress is left to
        // RemoteUserManager.
        running = false;
        remoteUserManager.login(activity, new Handler(), loginRequest);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // After a suspension the same client is simply connected again.
        googleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // FAILURE is reported to the activity even when a resolution is started next.
        if (activity instanceof IServerProgress) {
            ((IServerProgress) activity).endConnection(SynchronizationStatus.FAILURE);
        }

        if (!result.hasResolution()) {
            Toast.makeText(activity, activity.getText(R.string.error_has_occurred),
                    Toast.LENGTH_SHORT).show();
        } else if (!mIntentInProgress && result.hasResolution()) {
            // At most one resolution is started until mIntentInProgress is cleared again.
            tryLogin(result);
        }
    }

    private void tryLogin(ConnectionResult result) {
        try {
            mIntentInProgress = true;
            activity.startIntentSenderForResult(result.getResolution().getIntentSender(),
                    GOOGLE_PLUS_LOGIN_REQUEST, null, 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            Log.e("insBC", e.getMessage(), e);
            mIntentInProgress = false;
            // If the resolution intent cannot be sent, the flag is cleared and the client
            // reconnects, so a later failure can try a resolution again.
            googleApiClient.connect();
        }
    }
    
    /**
     * Reconnects the client built by the last login; before the first login, googleApiClient is
     * still null.
     */
    public void connect() {
        googleApiClient.connect();
    }
}
