/*
 * Starts login and registration calls, each a POST of the request's JSON form to its own endpoint
 * from string resources. The body, with locale and version added, waits in RestPayloadHolder until
 * the worker thread sends it, and the outcome goes to the given receiver.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.user.LoginRequest;
import com.talverix.insbc.domain.request.user.RegistrationRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class UserRestIntentService extends BaseRestIntentService {

    public UserRestIntentService() {
        super("UserRestIntentService");
    }

    /**
     * Login credentials travel in the body held by RestPayloadHolder, not as an Intent extra.
     */
    public static void startActionLogin(Context context,
                                        RestResultReceiver restResultReceiver,
                                        LoginRequest loginRequest) {
        final String loginEndpoint = context.getString(R.string.endpoint_login);
        final Intent intent = new Intent(context, UserRestIntentService.class);
        intent.setAction(ACTION_POST_METHOD);
        BaseRestIntentService.preparePostRequestIntentExtras(context, intent, restResultReceiver,
                loginRequest, loginEndpoint);

        context.startService(intent);
    }

    /**
     * Registration takes the same POST path as login and differs only in endpoint and request
     * type.
     */
    public static void startActionRegistration(Context context,
                                               RestResultReceiver restResultReceiver,
                                               RegistrationRequest registrationRequest) {
        final String registrationEndpoint = context.getString(R.string.endpoint_registration);
        final Intent intent = new Intent(context, UserRestIntentService.class);
        intent.setAction(ACTION_POST_METHOD);
        BaseRestIntentService.preparePostRequestIntentExtras(context, intent, restResultReceiver,
                registrationRequest, registrationEndpoint);

        context.startService(intent);
    }
}
