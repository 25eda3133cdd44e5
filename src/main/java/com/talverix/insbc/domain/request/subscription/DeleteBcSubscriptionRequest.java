/*
 * Delete request for one subscription; the id goes unchanged to RemoteIdRequest, and the class is
 * typed as an IRestDeleteRequest.
 */
package com.talverix.insbc.domain.request.subscription;

import com.talverix.insbc.api.domain.request.IRestDeleteRequest;
import com.talverix.insbc.domain.request.RemoteIdRequest;

public class DeleteBcSubscriptionRequest extends RemoteIdRequest implements IRestDeleteRequest {
    public DeleteBcSubscriptionRequest(String subscriptionId) {
        super(subscriptionId);
    }
}
