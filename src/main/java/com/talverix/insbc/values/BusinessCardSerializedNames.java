/*
 * Fixed JSON key strings for a business card: the wrapper key, the two card sides, timestamps,
 * deletion flag, owning user and image keys, kept in one place so writing and reading use the same
 * names.
 */
package com.talverix.insbc.values;

/**
 * Class holds names of fields from {@link com.talverix.insbc.domain.BusinessCard} that will be
 * included in JSONObject to serialize.
 */
public class BusinessCardSerializedNames {

/*---------------------------------------- Constructors-----------------------------------------*/

	private BusinessCardSerializedNames() { }

/*------------------------------------- Key of objects-------------------------------------------*/

	public static final String BUSINESS_CARD_KEY = "business_card";
	public static final String OBVERSE = "obverse";
	public static final String REVERSE = "reverse";
	/**
	 * The three date keys share the "_at" suffix. Only the key names are defined here, not the
	 * format of the dates.
	 */
	public static final String DATE_CREATED = "created_at";
	public static final String DATE_UPDATED = "updated_at";
    public static final String DATE_SUBSCRIBED = "subscribed_at";
	public static final String IS_DELETED = "is_deleted";
	public static final String USER = "user_id";
	public static final String LOGO = "logo";
	public static final String PHOTO = "photo";
	public static final String BACKGROUND_OBVERSE = "background_obverse";
	public static final String BACKGROUND_REVERSE = "background_reverse";
}
