/*
 * Starts business card REST calls. Each static method builds an endpoint from a string resource,
 * sometimes appending "/" and the card's remote id, then sets the HTTP action, lets the base class
 * helpers fill the Intent and starts this service. The request then runs on the inherited worker
 * thread, and the outcome reaches the given RestResultReceiver rather than any return value.
 */
package com.talverix.insbc.service;

import android.content.Context;
import android.content.Intent;

import com.talverix.insbc.R;
import com.talverix.insbc.domain.request.bc.CreateBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.DeleteBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardImageRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardRequest;
import com.talverix.insbc.domain.request.bc.GetBusinessCardsSinceLastSyncRequest;
import com.talverix.insbc.domain.request.bc.UpdateBusinessCardRequest;
import com.talverix.insbc.service.receiver.RestResultReceiver;

public class BusinessCardRestIntentService extends BaseRestIntentService {
    /**
     * The name passed to super names the IntentService worker thread; the platform creates the
     * service through this public no-argument constructor.
     */
    public BusinessCardRestIntentService() {
        super("BusinessCardRestIntentService");
    }

    /**
     * Creation posts to the collection endpoint itself; the request object supplies the JSON body,
     * which travels through RestPayloadHolder rather than the Intent.
     */
    public static void startActionCreateBusinessCard(Context context,
                                                     RestResultReceiver restResultReceiver,
                                                     CreateBusinessCardRequest createBusinessCardRequest) {
        final String endpoint = context.getString(R.string.endpoint_business_cards);
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_POST_METHOD);
        BaseRestIntentService.preparePostRequestIntentExtras(context, intent, restResultReceiver,
                createBusinessCardRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionEditBusinessCard(Context context,
                                                   RestResultReceiver restResultReceiver,
                                                   UpdateBusinessCardRequest updateBusinessCardRequest) {
        // The card's remote id is appended to the path: with a resource of "cards" and an id of
        // 42, the endpoint becomes "cards/42", which the handler later prefixes with the server
        // address.
        final String endpoint = context.getString(R.string.endpoint_business_cards) +
                "/" + updateBusinessCardRequest.getRemoteId();
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_PUT_METHOD);
        BaseRestIntentService.preparePutRequestIntentExtras(context, intent, restResultReceiver,
                updateBusinessCardRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionGetBusinessCard(Context context,
                                                RestResultReceiver restResultReceiver,
                                                GetBusinessCardRequest getBusinessCardRequest) {
        // Fetching one card puts the id in the path and any params the request returns into the
        // Intent as GET query data.
        final String endpoint = context.getString(R.string.endpoint_business_cards) +
                "/" + getBusinessCardRequest.getRemoteId();
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, restResultReceiver,
                getBusinessCardRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionDeleteBusinessCard(Context context,
                                                  RestResultReceiver restResultReceiver,
                                                  DeleteBusinessCardRequest deleteBusinessCardRequest) {
        // Only the remote id is used from the delete request; the request itself is not put into
        // the Intent.
        final String endpoint = context.getString(R.string.endpoint_business_cards) +
                "/" + deleteBusinessCardRequest.getRemoteId();
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_DELETE_METHOD);
        BaseRestIntentService.prepareDeleteRequestIntentExtras(intent, restResultReceiver, endpoint);

        context.startService(intent);
    }

    public static void startActionGetBusinessCardImage(Context context,
                                                    RestResultReceiver restResultReceiver,
                                                    GetBusinessCardImageRequest getBusinessCardImageRequest) {
        // No id is appended here, so the path is the same for every image, and only the request's
        // own URL params can tell calls apart.
        final String endpoint = context.getString(R.string.endpoint_business_cards_image);
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, restResultReceiver,
                getBusinessCardImageRequest, endpoint);

        context.startService(intent);
    }

    public static void startActionGetBusinessCardsSinceLastSync(Context context,
                                                                RestResultReceiver restResultReceiver,
                                                                GetBusinessCardsSinceLastSyncRequest
                                                                        getBusinessCardsSinceLastSyncRequest) {
        // This path is also fixed, so what is requested depends only on the params the
        // since-last-sync request returns.
        final String endpoint = context.getString(R.string.endpoint_business_cards_all);
        final Intent intent = new Intent(context, BusinessCardRestIntentService.class);
        intent.setAction(ACTION_GET_METHOD);
        BaseRestIntentService.prepareGetRequestIntentExtras(intent, restResultReceiver,
                getBusinessCardsSinceLastSyncRequest, endpoint);

        context.startService(intent);
    }
}
