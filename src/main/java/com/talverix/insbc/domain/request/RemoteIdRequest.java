/*
 * Base for requests that target one remote entity, holding its id for subclasses and callers.
 */
package com.talverix.insbc.domain.request;

public class RemoteIdRequest
{
    protected String remoteId;

    public RemoteIdRequest(String remoteId)
    {
        this.remoteId = remoteId;
    }

    public String getRemoteId()
    {
        return remoteId;
    }
}
