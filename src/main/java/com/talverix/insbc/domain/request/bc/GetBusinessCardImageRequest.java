/*
 * Fetches a card image by remote id, passed as the id query parameter by RemoteIdGetRequest.
 */
package com.talverix.insbc.domain.request.bc;

import com.talverix.insbc.domain.request.RemoteIdGetRequest;

public class GetBusinessCardImageRequest extends RemoteIdGetRequest
{
    public GetBusinessCardImageRequest(String remoteId)
    {
        super(remoteId);
    }
}
