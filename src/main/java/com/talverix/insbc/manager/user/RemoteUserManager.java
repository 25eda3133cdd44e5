/*
 * Runs the login and registration REST calls through UserRestIntentService and passes their
 * outcomes to the login or registration activity. checkConnection gates each call, and
 * startConnection and endConnection bracket it. On a successful login, the server's user object is
 * merged into the stored user with the same remote id. That user is given the first cookie from
 * the HTTP client's store, saved, and made current. Registration only reports its outcome and
 * stores nothing.
 */
package com.talverix.insbc.manager.user;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.common.base.Optional;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.activity.RegistrationActivity;
import com.talverix.insbc.api.repository.IUserRepository;
import com.talverix.insbc.connection.HttpClientProvider;
import com.talverix.insbc.connection.SerializedCookie;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.domain.request.user.LoginRequest;
import com.talverix.insbc.domain.request.user.RegistrationRequest;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.CommonRemoteManager;
import com.talverix.insbc.service.UserRestIntentService;
import com.talverix.insbc.service.receiver.IRestResultReceiverCallback;
import com.talverix.insbc.service.receiver.RestResultReceiver;
import com.talverix.insbc.utils.InsBCApplication;

import java.sql.SQLException;
import java.util.List;

import javax.inject.Inject;

import org.apache.http.cookie.Cookie;

/**
 * Login and registration calls. A login keeps the user the server answers with, together with the
 * session cookie the answer set on the shared HTTP client.
 */
public class RemoteUserManager extends CommonRemoteManager {

    @Inject
    LocalUserManager localUserManager;
    @Inject
    IUserRepository userRepository;

    public RemoteUserManager(InsBCApplication insBCApplication) {
        insBCApplication.inject(this);
    }

    /**
     * The caller's handler decides which thread runs the callbacks. Both outcomes cast the
     * activity to LoginActivity.
     */
    public void login(final Activity activity, Handler handler, final LoginRequest loginRequest) {

        if (checkConnection(activity)) {
            startConnection(activity);

            RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> result) {
                    // The session cookie is read from the cookie store of the client that
                    // buildHttpClient returns; only the first cookie is kept.
                    List<Cookie> cookies = HttpClientProvider.buildHttpClient().getCookieStore().getCookies();
                    // An absent body, a body that is not an object, or an empty cookie store all
                    // count as failure. A user saved without a cookie could not keep a session.
                    if (!result.isPresent() || !result.get().isJsonObject() || cookies.isEmpty()) {
                        proceedError(activity.getString(R.string.error_has_occurred));
                        return;
                    }

                    try {
                        proceedLoginSuccess(activity, (JsonObject) result.get(), cookies.get(0));
                    } catch (SQLException ex) {
                        Log.e("insBC", ex.getMessage(), ex);
                        // A database error while saving reaches the login screen as the
                        // exception's message.
                        proceedError(ex.getMessage());
                    }
                }

                @Override
                public void proceedError(String message) {
                    endConnection(activity, SynchronizationStatus.FAILURE);
                    ((LoginActivity) activity).loginFailure(message);
                }
            });

            UserRestIntentService.startActionLogin(activity, resultReceiver, loginRequest);
        } else {
            // The Facebook and Google+ logins show the progress before they get here.
            endConnection(activity, SynchronizationStatus.FAILURE);
        }
    }

    private void proceedLoginSuccess(Activity activity, JsonObject answer, Cookie cookie)
            throws SQLException {
        String remoteId = answer.get("id").getAsString();
        Optional<User> storedUser = userRepository.getUserByRemoteId(remoteId);
        // Reusing the stored row for this remote id makes repeat logins update one user instead of
        // adding a new one each time.
        User user = storedUser.isPresent() ? storedUser.get() : new User();

        user.setRemoteId(remoteId);
        // The email is overwritten only when the answer includes it, so a stored email survives an
        // answer without one.
        if (answer.has("email")) user.setEmail(answer.get("email").getAsString());
        user.setCookie(new SerializedCookie(cookie));
        // The user is saved before setCurrentUser, so the hash it writes to the shared preferences
        // points at a stored row that retrieveCurrentUser can find after a restart.
        userRepository.insertOrUpdate(user);

        // Making the user current also rebuilds the shared client, so later calls send this
        // cookie.
        localUserManager.setCurrentUser(user);
        endConnection(activity, SynchronizationStatus.SUCCESS);
        ((LoginActivity) activity).loggedIn();
    }

    /**
     * The activity must be a RegistrationActivity. Without a connection nothing happens here,
     * whereas login ends the connection as FAILURE in that case.
     */
    public void register(final Activity activity, Handler handler, String email, String password, String firstName,
                         String surname) {

        if (checkConnection(activity)) {
            startConnection(activity);

            RegistrationRequest request = new RegistrationRequest(email, password, firstName, surname);

            RestResultReceiver resultReceiver = new RestResultReceiver(handler, new IRestResultReceiverCallback() {
                @Override
                public void proceedSuccess(Optional<JsonElement> result) {
                    // Any answer, even an empty one, counts as success, because the body is never
                    // read.
                    endConnection(activity, SynchronizationStatus.SUCCESS);
                    ((RegistrationActivity) activity).registered();
                }

                @Override
                public void proceedError(String message) {
                    endConnection(activity, SynchronizationStatus.FAILURE);
                    ((RegistrationActivity) activity).registrationFailure(message);
                }
            });

            UserRestIntentService.startActionRegistration(activity, resultReceiver, request);
        }
    }
}
