package com.talverix.insbc.domain.request.user;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.talverix.insbc.api.domain.request.IRestPostRequest;
import com.talverix.insbc.enums.AccountType;

public class LoginRequest implements IRestPostRequest {
    public static final String USER_KEY = "user";

    private static Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

    private String email;
    private String password;
    /**
     * The AccountType ordinal: the server reads "account_type" as an int.
     */
    private int accountType;
    private String firstName;
    private String surname;
    private String socialId;
    private String token;

    /**
     * Login with an own account.
     */
    public LoginRequest(String email, String password, AccountType accountType) {
        this.email = email;
        this.password = password;
        this.accountType = accountType.ordinal();
    }

    /**
     * Login with a social account; there is no password, the service's token stands for it.
     */
    public LoginRequest(String email, AccountType accountType, String firstName, String surname, String socialId,
                        String token) {
        this(email, null, accountType);
        this.firstName = firstName;
        this.surname = surname;
        this.socialId = socialId;
        this.token = token;
    }

    @Override
    public JsonObject toJsonServerForm() {
        // Output has the form {"user": {"email", "password", "account_type", "first_name", "surname",
        // "social_id", "token"}}, null fields left out.
        JsonObject loginJson = new JsonObject();
        loginJson.add(USER_KEY, gson.toJsonTree(this));
        return loginJson;
    }

}
