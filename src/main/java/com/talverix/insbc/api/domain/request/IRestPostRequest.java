/*
 * POST requests build their server-form body as a Gson JsonObject.
 */
package com.talverix.insbc.api.domain.request;

import com.google.gson.JsonObject;

public interface IRestPostRequest {

    public JsonObject toJsonServerForm();
}
