/*
 * Builds the registration POST body by having Gson serialize this object's four instance fields
 * and wrapping the result under the "user" key.
 */
package com.talverix.insbc.domain.request.user;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.request.IRestPostRequest;

public class RegistrationRequest implements IRestPostRequest {
    public static final String USER_KEY = "user";

    /**
     * The naming policy turns field names into snake case, e.g. firstName becomes first_name; Gson
     * skips static fields by default, so USER_KEY and this converter stay out of the output.
     */
    private static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();


    private String email;
    private String password;
    private String firstName;
    private String surname;


    public RegistrationRequest(String email, String password, String firstName, String surname) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.surname = surname;
    }

    @Override
    public JsonObject toJsonServerForm() {
        JsonObject registerJson = new JsonObject();
        // A default Gson leaves out null fields, so a missing surname simply drops that key from
        // the nested object.
        registerJson.add(USER_KEY, gson.toJsonTree(this));
        return registerJson;
    }

}
