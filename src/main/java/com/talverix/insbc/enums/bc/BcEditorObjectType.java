package com.talverix.insbc.enums.bc;

/**
 * Types of business card's editor objects.
 * 
 */
public enum BcEditorObjectType {

    COMPANY_NAME,
    FIRST_NAME,
    SURNAME,
    LANDLINE_PHONE_NUMBER,
    MOBILE_PHONE_NUMBER,
    FAX,
    STREET_ADDRESS,
    POSTCODE,
    CITY,
    COUNTRY,
    EMAIL,
    WEBSITE,
    FACEBOOK,
    GOOGLE_PLUS,
    TWITTER,
    LINKEDIN,
    YOUTUBE,
    SKYPE,
    DEGREE,
    WORKSITE,
    VATIN,
    DESCRIPTION,
    BRANCH,
    LOGO,
    PHOTO,
    MOTTO,
    STATE,
    /**
     * Backgrounds and the reverse logo each name a card side, unlike LOGO and PHOTO, which carry
     * no side.
     */
    BACKGROUND_OBVERSE,
    BACKGROUND_REVERSE,
    LOGO_REVERSE,
    NONE // object is not defined, eg. when it is removed from business card.

}
