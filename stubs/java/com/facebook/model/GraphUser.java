// Stand-in for the Facebook SDK's GraphUser (the README lists the stand-ins).
package com.facebook.model;

import java.util.Map;

/**
 * Stand-in for the Facebook SDK's GraphUser: the profile of the stand-in's Facebook account, with
 * the extra fields (such as "email") in a property map.
 */
public class GraphUser {
    private final String id;
    private final String firstName;
    private final String lastName;
    private final Map<String, Object> properties;

    public GraphUser(String id, String firstName, String lastName, Map<String, Object> properties) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
