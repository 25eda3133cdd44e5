/*
 * Short JSON keys under which a mini business card and its fields are serialized, plus the keys
 * for phone and full business card objects; the private constructor blocks instantiation.
 */
package com.talverix.insbc.values;

/**
 * Serialized names
 */
public final class MiniBusinessCardSerializedNames {

    public static final String MINI_BC_JSON_KEY = "mbc";

    public static final String FIRST_NAME_SERIALIZED_NAME = "fn";
    public static final String SURNAME_SERIALIZED_NAME = "sn";
    public static final String PHONE_SERIALIZED_NAME = "p";
    public static final String REMOTE_ID_SERIALIZED_NAME = "rid";
    public final static String OWNERSHIP_SERIALIZED_NAME = "o";
    public final static String PHONE_BC_JSON_KEY = "pbc";
    public static final String FULL_BC_JSON_KEY = "bc";

    private MiniBusinessCardSerializedNames() {

    }
}
