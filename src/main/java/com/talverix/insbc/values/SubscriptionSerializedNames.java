/*
 * JSON key names for a subscription object and for its source and business card id fields.
 */
package com.talverix.insbc.values;

/**
 * Serialized names
 */
public class SubscriptionSerializedNames {

    public static final String SUBSCRIPTION_KEY = "subscription";

    public static final String SOURCE = "source";
    public static final String BUSINESS_CARD_ID = "business_card_id";

    private SubscriptionSerializedNames() {

    }
}
