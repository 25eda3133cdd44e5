/*
 * A DELETE request for one background, identified only by the remote id kept in RemoteIdRequest.
 */
package com.talverix.insbc.domain.request.background;

import com.talverix.insbc.api.domain.request.IRestDeleteRequest;
import com.talverix.insbc.domain.request.RemoteIdRequest;

public class DeleteBackgroundRequest extends RemoteIdRequest implements IRestDeleteRequest
{
    public DeleteBackgroundRequest(String remoteId)
    {
        super(remoteId);
    }
}
