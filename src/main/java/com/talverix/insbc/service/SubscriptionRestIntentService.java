/*
 * Starts subscription REST calls: subscribing posts a JSON body to a fixed endpoint, and
 * unsubscribing sends a DELETE whose path ends in the subscription's remote id. Both run on the
 * inherited worker thread and report to the given receiver.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.subscription.DeleteBcSubscriptionRequest;
import com.talverix.insbc.domain.request.subscription.SubscribeBcRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class SubscriptionRestIntentService extends BaseRestIntentService {
    public SubscriptionRestIntentService() {
        super("SubscriptionRestIntentService");
    }

    public static void startActionSubscribeBusinessCard(Context context,
                                                        RestResultReceiver restResultReceiver,
                                                        SubscribeBcRequest subscribeBcRequest) {
        // The body carries the request's server form plus locale and version, and is passed
        // through RestPayloadHolder.
        final String endpoint = context.getString(R.string.endpoint_subscription_subscribe);
        final Intent intent = new Intent(context, SubscriptionRestIntentService.class);
        intent.setAction(ACTION_POST_METHOD);
        BaseRestIntentService.preparePostRequestIntentExtras(context, intent, restResultReceiver,
                subscribeBcRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionDeleteBcSubscription(Context context,
                                                    RestResultReceiver restResultReceiver,
                                                    DeleteBcSubscriptionRequest deleteBcSubscriptionRequest) {
        // The id rides in the path, so the DELETE has no body and gets only locale and version as
        // URL params.
        final String endpoint = context.getString(R.string.endpoint_subscription_unsubscribe) +
                "/" + deleteBcSubscriptionRequest.getRemoteId();
        final Intent intent = new Intent(context, SubscriptionRestIntentService.class);
        intent.setAction(ACTION_DELETE_METHOD);
        BaseRestIntentService.prepareDeleteRequestIntentExtras(intent, restResultReceiver, endpoint);

        context.startService(intent);
    }
}
