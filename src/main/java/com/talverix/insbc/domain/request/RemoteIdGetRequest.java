/*
 * A GET request whose only query parameter is id, set to the remote id held by RemoteIdRequest.
 * Each getParams call builds a new parameter set.
 */
package com.talverix.insbc.domain.request;

import com.google.common.base.Optional;
import com.talverix.insbc.api.domain.request.IRestGetRequest;
import com.talverix.insbc.connection.HttpUrlParams;

public class RemoteIdGetRequest extends RemoteIdRequest implements IRestGetRequest
{
    public RemoteIdGetRequest(String remoteId)
    {
        super(remoteId);
    }

    @Override
    public Optional<HttpUrlParams> getParams()
    {
        HttpUrlParams httpUrlParams = new HttpUrlParams();
        httpUrlParams.add("id", remoteId);
        return Optional.of(httpUrlParams);
    }
}
