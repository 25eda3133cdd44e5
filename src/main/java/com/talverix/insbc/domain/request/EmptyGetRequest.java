/*
 * A GET request with no query parameters; getParams always returns absent.
 */
package com.talverix.insbc.domain.request;

import com.google.common.base.Optional;
import com.talverix.insbc.api.domain.request.IRestGetRequest;
import com.talverix.insbc.connection.HttpUrlParams;

public class EmptyGetRequest implements IRestGetRequest
{
    @Override
    public Optional<HttpUrlParams> getParams()
    {
        return Optional.absent();
    }
}
