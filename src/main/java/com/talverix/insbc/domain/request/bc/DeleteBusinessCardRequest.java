/*
 * A DELETE request for one business card, carrying only its remote id through RemoteIdRequest.
 */
package com.talverix.insbc.domain.request.bc;

import com.talverix.insbc.api.domain.request.IRestDeleteRequest;
import com.talverix.insbc.domain.request.RemoteIdRequest;

public class DeleteBusinessCardRequest extends RemoteIdRequest implements IRestDeleteRequest
{

    public DeleteBusinessCardRequest(String remoteId)
    {
        super(remoteId);
    }
}
