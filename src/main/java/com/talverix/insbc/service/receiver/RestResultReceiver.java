/*
 * Turns result codes and bundles delivered to an Android ResultReceiver into calls on the callback
 * given at construction. Each result code picks one branch. On an OK code, the JSON stored under
 * SERVER_RESPONSE_KEY is parsed into a RestResponse and its JSON is handed on, while every other
 * code ends in proceedError with some message.
 */
package com.talverix.insbc.service.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.google.common.base.Optional;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talverix.insbc.connection.RestResponse;
import com.talverix.insbc.connection.RestStatus;

import org.apache.http.HttpStatus;

public class RestResultReceiver extends ResultReceiver {

	public static final String SERVER_ERROR = "Server error";

	public static final String SERVER_RESPONSE_KEY = "serverResponse";

	public static final String SERVER_ERROR_KEY = "serverError";

	private static Gson gson = new Gson();

	private IRestResultReceiverCallback restResultReceiverCallback;

	public RestResultReceiver(Handler handler, IRestResultReceiverCallback restResultReceiverCallback) {
		super(handler);
		this.restResultReceiverCallback = restResultReceiverCallback;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {

		if (resultCode == HttpStatus.SC_OK) {
			Optional<RestResponse> response = retrieveRestResponse(resultData);

			if (response.isPresent()) {
				restResultReceiverCallback.proceedSuccess(Optional.fromNullable(response.get().getJson()));
			} else {
				// A success with no stored response still counts as success, just with an absent
				// payload.
				restResultReceiverCallback.proceedSuccess(Optional.<JsonElement> absent());
			}
		} else if (resultCode == HttpStatus.SC_NOT_ACCEPTABLE) {
			Optional<RestResponse> response = retrieveRestResponse(resultData);
			// For this code the sender must put a response under SERVER_RESPONSE_KEY, since
			// Guava's Optional.get() throws IllegalStateException when the value is absent.
			restResultReceiverCallback.proceedError(response.get().getError());
		} else if (resultCode == RestStatus.REST_SERVER_ERROR) {
			String errorMsg = resultData.getString(SERVER_ERROR_KEY);
			restResultReceiverCallback.proceedError(errorMsg);
		} else {
			// Any unrecognised result code collapses to the generic SERVER_ERROR text.
			restResultReceiverCallback.proceedError(SERVER_ERROR);
		}
	}

	private Optional<RestResponse> retrieveRestResponse(Bundle resultData) {
		String responseJson = resultData.getString(SERVER_RESPONSE_KEY);

		// Null means no response was stored; otherwise Gson deserializes the whole string into a
		// RestResponse.
		return responseJson == null ? Optional.<RestResponse> absent() : Optional.of(gson.fromJson(responseJson,
				RestResponse.class));
	}

}
