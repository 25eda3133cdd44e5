// Stand-in for Google Play services' Plus (the README lists the stand-ins).
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for Google Play services' Plus: the Google+ API a GoogleApiClient is built with. Once
 * the client is connected, AccountApi and PeopleApi give the stand-in's Google account (google.* in
 * stub-accounts.properties on the class path).
 */
public final class Plus {

    public static final String API = "Plus.API";
    public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";
    public static final Account AccountApi = new Account();
    public static final People PeopleApi = new People();

    private static final String ACCOUNTS_FILE = "/stub-accounts.properties";

    private Plus() {
    }

    public static final class PlusOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public PlusOptions build() {
                return new PlusOptions();
            }
        }
    }

    public static final class Account {
        public String getAccountName(GoogleApiClient client) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected");
            }
            return readAccount().getProperty("google.email");
        }
    }

    public static final class People {
        /**
         * Null while the client is not connected.
         */
        public Person getCurrentPerson(GoogleApiClient client) {
            if (!client.isConnected()) {
                return null;
            }
            Properties account = readAccount();
            return new Person(account.getProperty("google.id"), new Person.Name(
                    account.getProperty("google.given_name"),
                    account.getProperty("google.family_name")));
        }
    }

    private static Properties readAccount() {
        Properties account = new Properties();
        try (InputStream in = Plus.class.getResourceAsStream(ACCOUNTS_FILE)) {
            if (in == null) {
                throw new IOException("not on the class path");
            }
            account.load(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + ACCOUNTS_FILE, e);
        }
        return account;
    }
}
