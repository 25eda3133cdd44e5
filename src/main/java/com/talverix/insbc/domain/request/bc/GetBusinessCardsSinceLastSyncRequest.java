/*
 * A GET request whose query parameters SynchronizationUtils builds from the given user's last
 * update. A null result from that helper becomes absent.
 */
package com.talverix.insbc.domain.request.bc;

import com.google.common.base.Optional;
import com.talverix.insbc.api.domain.request.IRestGetRequest;
import com.talverix.insbc.connection.HttpUrlParams;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.utils.SynchronizationUtils;

public class GetBusinessCardsSinceLastSyncRequest implements IRestGetRequest
{
    private User user;

    public GetBusinessCardsSinceLastSyncRequest(User user)
    {
        this.user = user;
    }

    @Override
    public Optional<HttpUrlParams> getParams()
    {
        return Optional.fromNullable(SynchronizationUtils.getParamsWithLastUpdate(user));
    }
}
