/*
 * JSON key names used for photo content and for its base64, access level and background fields.
 */
package com.talverix.insbc.values;

/**
 * Photo Serialized names
 */


public class PhotoSerializedNames {

    public static final String PHOTO_KEY = "content";

    public static final String BASE64 = "base64";
    public static final String ACCESS_LEVEL = "access_level";
    public static final String BACKGROUND = "background";


    private PhotoSerializedNames() {

    }
}
