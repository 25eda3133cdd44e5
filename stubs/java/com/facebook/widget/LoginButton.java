// Stand-in for the Facebook SDK's LoginButton (the README lists the stand-ins).
package com.facebook.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK's LoginButton: a click signs in the stand-in's Facebook account
 * (facebook.* in stub-accounts.properties on the class path) at once: it opens the active Session
 * with a generated access token and hands the account's GraphUser to the UserInfoChangedCallback.
 * The user carries the "email" property only when the "email" read permission was asked for.
 */
public class LoginButton extends Button {

    public interface UserInfoChangedCallback {
        void onUserInfoFetched(GraphUser user);
    }

    private static final String ACCOUNTS_FILE = "/stub-accounts.properties";

    private List<String> readPermissions = Collections.emptyList();
    private UserInfoChangedCallback userInfoChangedCallback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReadPermissions(String... permissions) {
        readPermissions = Arrays.asList(permissions);
    }

    public void setUserInfoChangedCallback(UserInfoChangedCallback callback) {
        userInfoChangedCallback = callback;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        GraphUser user = readAccount();
        Session.openActiveSession(UUID.randomUUID().toString());
        if (userInfoChangedCallback != null) {
            userInfoChangedCallback.onUserInfoFetched(user);
        }
        return true;
    }

    private GraphUser readAccount() {
        Properties account = new Properties();
        try (InputStream in = LoginButton.class.getResourceAsStream(ACCOUNTS_FILE)) {
            if (in == null) {
                throw new IOException("not on the class path");
            }
            account.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + ACCOUNTS_FILE, e);
        }
        Map<String, Object> properties = new HashMap<>();
        if (readPermissions.contains("email")) {
            properties.put("email", account.getProperty("facebook.email"));
        }
        return new GraphUser(account.getProperty("facebook.id"),
                account.getProperty("facebook.first_name"),
                account.getProperty("facebook.last_name"), properties);
    }
}
