/*
 * PUT requests build their server-form body as a Gson JsonObject, in the same way as POST
 * requests.
 */
package com.talverix.insbc.api.domain.request;

import com.google.gson.JsonObject;

public interface IRestPutRequest {
    public JsonObject toJsonServerForm();
}
