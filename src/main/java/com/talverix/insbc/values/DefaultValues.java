/*
 * App-wide constants in a final class with a private constructor, so it is never instantiated: the
 * package name, the preferences file name, a connection timeout, the encoding, REST MIME types, a
 * date pattern, a log tag and the database version.
 */
package com.talverix.insbc.values;

/**
 * Default values
 */
public final class DefaultValues {

    public static final String APP_PACKAGE_NAME = "com.talverix.insbc";

    /***
     * Shared preferences
     */
    public static final String SHARED_PREFERENCES_NAME = "INS_BC_PREFS";

    /***
     * Web service
     */
    public static final int CONNECTION_TIMEOUT = 10000;

    public static final String DEFAULT_ENCODING = "UTF-8";

    /***
     * Rest Content
     */
    public final static String APP_JSON_MIME_TYPE = "application/json";
    public final static String APP_INSBC_MIME_TYPE = "app/insbc";
    public final static String APP_VND_PHONE_MIME_TYPE = "application/vnd.com.talverix.insbc.activity.phone";
    /**
     * The quoted comma is a literal, HH gives a 24-hour clock and Z a numeric zone offset.
     */
    public final static String REST_DATE_PATTERN = "EEE',' dd MMM yyyy HH:mm:ss Z";

    /***
     * error tag
     */
    public static final String ERROR_TAG = "insBC";

    /***
     * data base version
     */
    public static final int DB_VERSION = 3;

    private DefaultValues() {

    }
}
