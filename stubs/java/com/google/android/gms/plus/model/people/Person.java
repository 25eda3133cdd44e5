// Stand-in for Google Play services' Person (the README lists the stand-ins).
package com.google.android.gms.plus.model.people;

/**
 * Stand-in for Google Play services' Person: the Google+ profile of the stand-in's Google account
 * (its id and name).
 */
public class Person {

    public static class Name {
        private final String givenName;
        private final String familyName;

        public Name(String givenName, String familyName) {
            this.givenName = givenName;
            this.familyName = familyName;
        }

        public String getGivenName() {
            return givenName;
        }

        public String getFamilyName() {
            return familyName;
        }
    }

    private final String id;
    private final Name name;

    public Person(String id, Name name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public Name getName() {
        return name;
    }
}
