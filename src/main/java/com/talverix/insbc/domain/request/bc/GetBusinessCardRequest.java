/*
 * A GET request for one business card. Unlike RemoteIdGetRequest it returns absent params, so the
 * remote id is available only through getRemoteId.
 */
package com.talverix.insbc.domain.request.bc;

import com.google.common.base.Optional;
import com.talverix.insbc.api.domain.request.IRestGetRequest;
import com.talverix.insbc.connection.HttpUrlParams;
import com.talverix.insbc.domain.request.RemoteIdRequest;

public class GetBusinessCardRequest extends RemoteIdRequest implements IRestGetRequest
{
    public GetBusinessCardRequest(String remoteId)
    {
        super(remoteId);
    }

    @Override
    public Optional<HttpUrlParams> getParams()
    {
        return Optional.absent();
    }
}
