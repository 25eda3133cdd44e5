/*
 * Starts a GET to the server date endpoint on this service's worker thread and returns nothing;
 * the server's answer arrives at the given receiver.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.EmptyGetRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class UtilityRestIntentService extends BaseRestIntentService {
    public UtilityRestIntentService() {
        super("UtilityRestIntentService");
    }

    public static void startActionGetDateFromServer(Context context, RestResultReceiver resultReceiver) {
        final String endpoint = context.getString(R.string.endpoint_utility_server_date);
        final Intent intent = new Intent(context, UtilityRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        // This call has no request data of its own, so an EmptyGetRequest fills the slot and the
        // handler adds locale and version.
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, resultReceiver,
                new EmptyGetRequest(), endpoint);

        context.startService(intent);
    }
}
