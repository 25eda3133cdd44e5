/*
 * Builds the POST body for subscribing to a business card: the constructor keeps only the card's
 * remote id and the source, and toJsonServerForm nests both under a "subscription" object.
 */
package com.talverix.insbc.domain.request.subscription;

import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.ISubscribableBusinessCard;
import com.talverix.insbc.api.domain.request.IRestPostRequest;
import com.talverix.insbc.enums.bc.BcSourceEnum;

public class SubscribeBcRequest implements IRestPostRequest {

    private String businessCardId;
    private BcSourceEnum source;

    public SubscribeBcRequest(ISubscribableBusinessCard businessCard, BcSourceEnum source) {
        // The remote id is read once here, so later changes on the card are not seen by this
        // request.
        this.businessCardId = businessCard.getRemoteId();
        this.source = source;
    }

    @Override
    public JsonObject toJsonServerForm() {
        JsonObject jsonObject = new JsonObject();
        JsonObject subscription = new JsonObject();
        subscription.addProperty("business_card_id", businessCardId);
        // The source goes out as its enum ordinal, so the first constant is 0 and reordering
        // BcSourceEnum changes the numbers sent.
        subscription.addProperty("source", source.ordinal());
        jsonObject.add("subscription", subscription);
        return jsonObject;
    }

}
