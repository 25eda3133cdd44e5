/*
 * Holds a server reply's status code, raw JSON payload and error text. ConnectionManager fills it
 * through Gson field mapping, and toJson serializes it back using the same field names.
 */
package com.talverix.insbc.connection;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class RestResponse {
    private static Gson gson = new Gson();

    private int status;
    private JsonElement json;
    private String error;

    public RestResponse(int status, JsonElement json, String error) {
        this.status = status;
        this.json = json;
        this.error = error;
    }

    public int getStatus() {
        return status;
    }

    public JsonElement getJson() {
        return json;
    }
    
    public String getError() {
		return error;
	}
    
    public String toJson(){
        return gson.toJson(this);
    }
}
