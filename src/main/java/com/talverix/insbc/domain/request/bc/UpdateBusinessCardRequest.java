/*
 * A PUT request whose body is built exactly as CreateBusinessCardRequest builds it, adding access
 * to the card's remote id.
 */
package com.talverix.insbc.domain.request.bc;

import android.content.Context;

import com.talverix.insbc.api.domain.request.IRestPutRequest;
import com.talverix.insbc.domain.BusinessCard;

public class UpdateBusinessCardRequest extends CreateBusinessCardRequest implements IRestPutRequest
{
    public UpdateBusinessCardRequest(BusinessCard businessCard, Context context)
    {
        super(businessCard);
    }

    public String getRemoteId()
    {
        return businessCard.getRemoteId();
    }
}
