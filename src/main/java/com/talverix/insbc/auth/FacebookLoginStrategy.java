/*
 * Turns a Facebook GraphUser into a login on the app's server. When user is null, login only
 * reports FAILURE to an activity that implements IServerProgress. Otherwise it builds a
 * LoginRequest from the user's id, names and email property and from the active Session's access
 * token, closes the session and clears its token, and hands the request to RemoteUserManager. The
 * constructor injects remoteUserManager through the application, so login works only on an object
 * built that way.
 */
package com.talverix.insbc.auth;

import android.app.Activity;
import android.os.Handler;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.talverix.insbc.api.activity.IServerProgress;
import com.talverix.insbc.domain.request.user.LoginRequest;
import com.talverix.insbc.enums.AccountType;
import com.talverix.insbc.enums.sync.SynchronizationStatus;
import com.talverix.insbc.manager.user.RemoteUserManager;
import com.talverix.insbc.utils.InsBCApplication;

import javax.inject.Inject;

public class FacebookLoginStrategy {
    private Activity activity;
    
    @Inject
    RemoteUserManager remoteUserManager;
    
    public FacebookLoginStrategy(Activity activity, InsBCApplication application) {
        this.activity = activity;
        application.inject(this);
    }
    
    public void login(GraphUser user) {
        if (user == null) {
            if (activity instanceof IServerProgress) {
                ((IServerProgress) activity).endConnection(SynchronizationStatus.FAILURE);
            }
        } else {
            // The token is copied into the request here, before the next line clears it from the
            // session, so these two steps cannot be swapped.
            LoginRequest loginRequest = retrieveUserData(user);
            Session.getActiveSession().closeAndClearTokenInformation();
            // new Handler() binds to the calling thread's Looper, so login must run on a thread
            // that has one, such as the main thread.
            remoteUserManager.login(activity, new Handler(), loginRequest);
        }
    }
    
    private LoginRequest retrieveUserData(GraphUser user) {
        String socialId, name, surname, email, token;
        
        socialId = user.getId();
        name = user.getFirstName();
        surname = user.getLastName();
        // The user must carry an email property; if it is absent, toString is called on null and
        // throws.
        email = user.getProperty("email").toString();
        token = Session.getActiveSession().getAccessToken();
        
        return new LoginRequest(email, AccountType.FACEBOOK, name, surname, socialId, token);
    }
}
