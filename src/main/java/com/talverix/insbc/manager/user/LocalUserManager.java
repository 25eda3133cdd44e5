package com.talverix.insbc.manager.user;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.common.base.Optional;
import com.talverix.insbc.activity.BcListActivity;
import com.talverix.insbc.activity.LoginActivity;
import com.talverix.insbc.api.repository.IUserRepository;
import com.talverix.insbc.connection.HttpClientProvider;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.utils.BasicStorageOperations;
import com.talverix.insbc.utils.InsBCApplication;
import com.talverix.insbc.values.DefaultValues;

import java.sql.SQLException;

import javax.inject.Inject;

/**
 * Keeps the logged-in user. The current user is static, so every instance (the graph's and the
 * ones the REST services build) shares it; the user's hash in the shared preferences points at it
 * across restarts.
 */
public class LocalUserManager {

    private static final String CURRENT_USER_HASH_KEY = "currentUserHash";

    private static volatile User currentUser = null;

    @Inject
    IUserRepository userRepository;

    private InsBCApplication insBCApplication;

    public LocalUserManager(InsBCApplication insBCApplication) {
        this.insBCApplication = insBCApplication;
        insBCApplication.inject(this);
    }

    /**
     * Null when nobody is logged in.
     */
    public static User getCurrentUser() {
        return currentUser;
    }

    public boolean isLoggedIn() {
        return currentUser != null;
    }

    /**
     * Restores the user the last login stored, and rebuilds the shared client so that its cookie is
     * sent.
     */
    public void retrieveCurrentUser() {
        String hash = BasicStorageOperations.readFromSharedPreferences(insBCApplication,
                DefaultValues.SHARED_PREFERENCES_NAME, CURRENT_USER_HASH_KEY);
        if (!hash.isEmpty()) {
            try {
                Optional<User> user = userRepository.getUserByHash(hash);
                if (user.isPresent()) {
                    currentUser = user.get();
                }
            } catch (SQLException e) {
                Log.e("insBC", e.getMessage(), e);
            }
        }
        HttpClientProvider.rebuildHttpClient();
    }

    /**
     * Called after a login with the saved user, which must hold its session cookie.
     */
    public void setCurrentUser(User user) {
        BasicStorageOperations.writeToSharedPreferences(insBCApplication,
                DefaultValues.SHARED_PREFERENCES_NAME, CURRENT_USER_HASH_KEY, user.getHash());
        currentUser = user;
        HttpClientProvider.rebuildHttpClient();
    }

    public void logout(Activity activity) {
        endSession();
        ((BcListActivity) activity).loggedOut();
    }

    /**
     * Runs on a REST service's worker thread when the server answers 401 or 420: the session ends
     * and the user is sent to the login screen. Without a session (a login attempt) nothing happens.
     */
    public void forceAuthentication() {
        if (currentUser != null) {
            endSession();
            Intent intent = new Intent(insBCApplication, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            insBCApplication.startActivity(intent);
        }
    }

    /**
     * Drops the current user, its stored pointer and cookie, and the client that sent the cookie.
     */
    private void endSession() {
        User user = currentUser;
        currentUser = null;
        BasicStorageOperations.removeFromSharedPreferences(insBCApplication,
                DefaultValues.SHARED_PREFERENCES_NAME, CURRENT_USER_HASH_KEY);
        if (user != null) {
            user.setCookie(null);
            try {
                userRepository.insertOrUpdate(user);
            } catch (SQLException e) {
                Log.e("insBC", e.getMessage(), e);
            }
        }
        HttpClientProvider.rebuildHttpClient();
    }
}
