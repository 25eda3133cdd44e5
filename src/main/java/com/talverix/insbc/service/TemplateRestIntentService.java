/*
 * Starts a GET of the templates list on this service's worker thread and delivers the response to
 * the given receiver.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.EmptyGetRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class TemplateRestIntentService extends BaseRestIntentService {
    public TemplateRestIntentService() {
        super("TemplateRestIntentService");
    }

    public static void startActionGetTemplatesList(Context context, RestResultReceiver resultReceiver) {
        final String endpoint = context.getString(R.string.endpoint_templates_all);

        final Intent intent = new Intent(context, TemplateRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        // An EmptyGetRequest fills the request slot, and the handler still adds locale and version
        // to the URL.
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, resultReceiver, new EmptyGetRequest(),
                endpoint);

        context.startService(intent);
    }
}
