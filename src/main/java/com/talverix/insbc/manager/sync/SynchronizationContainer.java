/*
 * Holds the data that sync steps pass to one another: the business cards JSON array and the server
 * date. Each is filled by its own step through the setters and stays null until then.
 */
package com.talverix.insbc.manager.sync;

import com.google.gson.JsonArray;

import org.joda.time.DateTime;

public class SynchronizationContainer {

    private JsonArray retrievedBusinessCards;

    private DateTime retrievedServerDate;

    public JsonArray getRetrievedBusinessCards() {
        return retrievedBusinessCards;
    }

    public void setRetrievedBusinessCards(JsonArray retrievedBusinessCards) {
        this.retrievedBusinessCards = retrievedBusinessCards;
    }

    public DateTime getRetrievedServerDate() {
        return retrievedServerDate;
    }

    public void setRetrievedServerDate(DateTime retrievedServerDate) {
        this.retrievedServerDate = retrievedServerDate;
    }
}
