/*
 * Runs REST calls on the IntentService worker thread and reports each outcome through a
 * ResultReceiver. Static prepare helpers put the receiver, an endpoint and request data into an
 * Intent, and onHandleIntent then picks doGet, doPost, doPut or doDelete by the Intent's action.
 * Each do method calls the connection manager and passes the result to handleOptionalResponse.
 * That method sends the receiver either the response JSON under the HTTP status or an error
 * message under RestStatus.REST_SERVER_ERROR. POST and PUT bodies travel through RestPayloadHolder
 * under a random key, while GET parameters travel in the Intent itself.
 */
package com.talverix.insbc.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.talverix.insbc.R;
import com.talverix.insbc.api.connection.IConnectionManager;
import com.talverix.insbc.api.domain.request.IRestGetRequest;
import com.talverix.insbc.api.domain.request.IRestPostRequest;
import com.talverix.insbc.api.domain.request.IRestPutRequest;
import com.talverix.insbc.connection.ConnectionManager;
import com.talverix.insbc.connection.HttpClientProvider;
import com.talverix.insbc.connection.HttpUrlParams;
import com.talverix.insbc.connection.LocaleParameterProvider;
import com.talverix.insbc.connection.RestResponse;
import com.talverix.insbc.connection.RestStatus;
import com.talverix.insbc.connection.VersionParameterProvider;
import com.talverix.insbc.exception.ConnectionException;
import com.talverix.insbc.manager.user.LocalUserManager;
import com.talverix.insbc.service.receiver.RestResultReceiver;
import com.talverix.insbc.utils.InsBCApplication;

import org.apache.http.HttpStatus;
import org.apache.http.impl.client.DefaultHttpClient;

import java.util.UUID;

public abstract class BaseRestIntentService extends IntentService {

    /**
     * The four actions select the HTTP method in onHandleIntent; an Intent with any other action
     * is dropped without a reply to its receiver.
     */
    protected static final String ACTION_GET_METHOD = "com.talverix.insbc.service.action.GET_METHOD";
    protected static final String ACTION_POST_METHOD = "com.talverix.insbc.service.action.POST_METHOD";
    protected static final String ACTION_PUT_METHOD = "com.talverix.insbc.service.action.PUT_METHOD";
    protected static final String ACTION_DELETE_METHOD = "com.talverix.insbc.service.action.DELETE_METHOD";
    /**
     * The prepare helpers write these extra keys and onHandleIntent reads them. EXTRA_DATA_REQUEST
     * holds a payload key for POST and PUT but a serialized HttpUrlParams for GET.
     */
    protected static final String EXTRA_RESULT_RECEIVER = "com.talverix.insbc.service.extra.RESULT_RECEIVER";
    protected static final String EXTRA_SERVER_ENDPOINT = "com.talverix.insbc.service.extra.SERVER_ENDPOINT";
    protected static final String EXTRA_DATA_REQUEST = "com.talverix.insbc.service.extra.DATA_REQUEST";
    /**
     * A response with this status makes handleOptionalResponse show a toast, reply with an error
     * and tell the local user manager to force authentication.
     */
    private static final int ACCOUNT_NOT_VERIFIED_STATUS = 420;

    /**
     * These fields are set in onCreate, which the platform runs before any onHandleIntent, so the
     * do methods can use them directly.
     */
    protected IConnectionManager connectionManager;
    protected String serverAddress;
    /**
     * There are two different messages: couldNotConnectToServer is sent when the connection
     * manager throws, and serverConnectionError when it returns an absent response.
     */
    protected String serverConnectionError;
    protected String couldNotConnectToServer;
    private LocalUserManager localUserManager;

    public BaseRestIntentService(String name) {
        super(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final InsBCApplication insBCApplication = (InsBCApplication) getApplication();
        final DefaultHttpClient httpClient = HttpClientProvider.buildHttpClient();
        connectionManager = new ConnectionManager(httpClient, insBCApplication);
        localUserManager = new LocalUserManager(insBCApplication);
        serverAddress = getString(R.string.server_address);
        serverConnectionError = getApplicationContext().getString(R.string.dialog_server_connection_error);
        couldNotConnectToServer = getApplicationContext().getString(R.string.dialog_could_not_connect_to_server);
    }

    /**
     * The receiver gets the HTTP status as its result code, so every status other than 412 and 420
     * arrives here, success or not, with the response JSON under SERVER_RESPONSE_KEY.
     */
    void respondToResultReceiver(ResultReceiver resultReceiver, RestResponse restResponse) {
        final Bundle responseBundle = new Bundle();
        responseBundle.putString(RestResultReceiver.SERVER_RESPONSE_KEY, restResponse.toJson());
        resultReceiver.send(restResponse.getStatus(), responseBundle);
    }

    /**
     * Every failure path ends here, with result code REST_SERVER_ERROR and the message under
     * SERVER_ERROR_KEY instead of SERVER_RESPONSE_KEY.
     */
    void responseWithError(ResultReceiver restResultReceiver, String errorMsg) {
        final Bundle responseBundle = new Bundle();
        responseBundle.putString(RestResultReceiver.SERVER_ERROR_KEY, errorMsg);
        restResultReceiver.send(RestStatus.REST_SERVER_ERROR, responseBundle);
    }

    void doGet(ResultReceiver resultReceiver, String url, Optional<HttpUrlParams> params) {
        try {
            final HttpUrlParams requestParams;
            // GET params arrive absent when the request had none, so an empty set is created to
            // hold the locale and version parameters.
            if(params.isPresent()) requestParams = params.get();
            else requestParams = new HttpUrlParams();

            // This adds to the params object deserialized from the Intent, so the locale and "ver"
            // entries sit alongside the caller's own.
            addRequiredParametersForGetAndDelete(requestParams);

            final Optional<RestResponse> responseOptional = connectionManager.get(url, requestParams);
            handleOptionalResponse(resultReceiver, responseOptional);

        } catch (ConnectionException e) {
            responseWithError(resultReceiver, couldNotConnectToServer);
            Log.e("insBC", e.getMessage(), e);
        }
    }

    /**
     * The body is the JSON string taken from RestPayloadHolder and already holds locale and "ver"
     * from preparation, so nothing is added here.
     */
    void doPost(ResultReceiver resultReceiver, String dataRequest, String url) {
        try {
            final Optional<RestResponse> restResponseOptional = connectionManager.post(url, dataRequest);
            handleOptionalResponse(resultReceiver, restResponseOptional);
        } catch (ConnectionException e) {
            Log.e("insBC", e.getMessage(), e);
            responseWithError(resultReceiver, couldNotConnectToServer);
        }
    }

    void doPut(ResultReceiver restResultReceiver, String dataRequest, String url) {
        try {
            final Optional<RestResponse> restResponseOptional = connectionManager.put(url, dataRequest);
            handleOptionalResponse(restResultReceiver, restResponseOptional);
        } catch (ConnectionException e) {
            Log.e("insBC", e.getMessage(), e);
            responseWithError(restResultReceiver, couldNotConnectToServer);
        }
    }

    /**
     * DELETE sends no caller parameters: its URL params are only locale and "ver", and the
     * resource id is already part of the url.
     */
    void doDelete(ResultReceiver resultReceiver, String url) {
        try {
            final HttpUrlParams requestParams = new HttpUrlParams();
            addRequiredParametersForGetAndDelete(requestParams);

            final Optional<RestResponse> responseOptional = connectionManager.delete(url, Optional.of(requestParams));
            handleOptionalResponse(resultReceiver, responseOptional);

        } catch (ConnectionException e) {
            responseWithError(resultReceiver, couldNotConnectToServer);
            Log.e("insBC", e.getMessage(), e);
        }
    }

    /**
     * GET and DELETE carry locale and version as URL parameters, while POST and PUT carry the same
     * two keys inside the JSON body through addRequiredParametersForPutAndPost.
     */
    private void addRequiredParametersForGetAndDelete(HttpUrlParams requestParams) {
        requestParams.add(LocaleParameterProvider.LOCALE_KEY,
                LocaleParameterProvider.getLocaleValue());
        requestParams.add("ver",
                VersionParameterProvider.getVersionValue(getBaseContext()));
    }

    /**
     * The checks run in order: 412 forwards the server's own error text, 420 forwards a localized
     * account-not-verified message, any other status is passed on whole, and an absent response
     * becomes serverConnectionError.
     */
    private void handleOptionalResponse(ResultReceiver resultReceiver, Optional<RestResponse> restResponseOptional) {
        if (restResponseOptional.isPresent() &&
                restResponseOptional.get().getStatus() == HttpStatus.SC_PRECONDITION_FAILED) {
            responseWithError(resultReceiver, restResponseOptional.get().getError());
        } else if (restResponseOptional.isPresent() &&
                restResponseOptional.get().getStatus() == ACCOUNT_NOT_VERIFIED_STATUS) {
            // A single 420 response triggers the toast, the error reply and forceAuthentication,
            // so the caller's receiver gets an error while the local user manager is also told to
            // force authentication.
            Toast.makeText(getBaseContext(), R.string.account_not_verified, Toast.LENGTH_SHORT).show();
            responseWithError(resultReceiver, getBaseContext().getString(R.string.account_not_verified));
            localUserManager.forceAuthentication();
        } else if (restResponseOptional.isPresent()) {
            respondToResultReceiver(resultReceiver, restResponseOptional.get());
        } else {
            responseWithError(resultReceiver, serverConnectionError);
        }
    }

    /**
     * The JSON body goes into the static RestPayloadHolder, not the Intent. The receiver, the
     * endpoint and the body's key are extras, and the handler reads the body under that key.
     */
    protected static void preparePostRequestIntentExtras(Context context, Intent intent,
                                                       RestResultReceiver restResultReceiver,
                                                       IRestPostRequest dataRequest,
                                                       String endpoint) {
        prepareResultReceiverAndEndpoint(intent, restResultReceiver, endpoint);

        final JsonObject jsonServerForm = dataRequest.toJsonServerForm();
        // Locale and version go into the body before it is turned into a string, because the body
        // is not touched again when the Intent is handled.
        addRequiredParametersForPutAndPost(context, jsonServerForm);
        // A fresh UUID per call keeps bodies apart. onHandleIntent removes the key from the holder
        // when it reads it, so each body is sent once.
        final String payloadKey = UUID.randomUUID().toString();
        RestPayloadHolder.setJson(payloadKey, jsonServerForm.toString());
        intent.putExtra(BaseRestIntentService.EXTRA_DATA_REQUEST, payloadKey);
    }

    /**
     * This follows the same flow as preparePostRequestIntentExtras, for IRestPutRequest; the
     * handler tells the two apart only by the Intent's action.
     */
    protected static void preparePutRequestIntentExtras(Context context, Intent intent,
                                                       RestResultReceiver restResultReceiver,
                                                       IRestPutRequest dataRequest,
                                                       String endpoint) {
        prepareResultReceiverAndEndpoint(intent, restResultReceiver, endpoint);

        final JsonObject jsonServerForm = dataRequest.toJsonServerForm();
        addRequiredParametersForPutAndPost(context, jsonServerForm);
        final String payloadKey = UUID.randomUUID().toString();
        RestPayloadHolder.setJson(payloadKey, jsonServerForm.toString());
        intent.putExtra(BaseRestIntentService.EXTRA_DATA_REQUEST, payloadKey);
    }

    private static void addRequiredParametersForPutAndPost(Context context, JsonObject jsonServerForm) {
        jsonServerForm.addProperty(LocaleParameterProvider.LOCALE_KEY,
                LocaleParameterProvider.getLocaleValue());
        jsonServerForm.addProperty("ver",
                VersionParameterProvider.getVersionValue(context));
    }

    /**
     * Only the receiver and endpoint are set; the handler builds the DELETE's locale and version
     * parameters itself.
     */
    protected static void prepareDeleteRequestIntentExtras(Intent intent,
                                                          RestResultReceiver restResultReceiver,
                                                          String endpoint) {
        prepareResultReceiverAndEndpoint(intent, restResultReceiver, endpoint);
    }

    protected static void prepareGetRequestIntentExtras(Intent intent,
                                                      RestResultReceiver restResultReceiver,
                                                      IRestGetRequest getRequest,
                                                      String endpoint) {
        prepareResultReceiverAndEndpoint(intent, restResultReceiver, endpoint);

        final Optional<HttpUrlParams> httpGetParams = getRequest.getParams();
        // When the request has no params, the extra is left unset, and onHandleIntent turns the
        // resulting null into Optional.absent.
        if (httpGetParams.isPresent()) {
            intent.putExtra(BaseRestIntentService.EXTRA_DATA_REQUEST, httpGetParams.get());
        }
    }

    private static void prepareResultReceiverAndEndpoint(Intent intent,
                                                         RestResultReceiver restResultReceiver,
                                                         String endpoint) {
        intent.putExtra(BaseRestIntentService.EXTRA_RESULT_RECEIVER, restResultReceiver);
        intent.putExtra(BaseRestIntentService.EXTRA_SERVER_ENDPOINT, endpoint);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null Intent is ignored and gets no reply.
        if (intent != null) {
            final String action = intent.getAction();
            final ResultReceiver restResultReceiver = intent
                    .getParcelableExtra(EXTRA_RESULT_RECEIVER);
            final String endpoint = intent.getStringExtra(EXTRA_SERVER_ENDPOINT);

            if (ACTION_POST_METHOD.equals(action)) {
                final String dataRequest = RestPayloadHolder.getJson(intent.getStringExtra(EXTRA_DATA_REQUEST));
                // The full URL is serverAddress followed directly by the endpoint, with no
                // separator added between them.
                doPost(restResultReceiver, dataRequest, serverAddress + endpoint);
            } else if (ACTION_GET_METHOD.equals(action)) {
                // This casts back from Serializable, since prepareGetRequestIntentExtras stored
                // either an HttpUrlParams here or nothing.
                final HttpUrlParams dataRequest = (HttpUrlParams) intent.getSerializableExtra(EXTRA_DATA_REQUEST);
                doGet(restResultReceiver, serverAddress + endpoint, Optional.fromNullable(dataRequest));
            } else if (ACTION_DELETE_METHOD.equals(action)) {
                doDelete(restResultReceiver, serverAddress + endpoint);
            } else if (ACTION_PUT_METHOD.equals(action)) {
                final String dataRequest = RestPayloadHolder.getJson(intent.getStringExtra(EXTRA_DATA_REQUEST));
                doPut(restResultReceiver, dataRequest, serverAddress + endpoint);
            }
        }
    }
}
