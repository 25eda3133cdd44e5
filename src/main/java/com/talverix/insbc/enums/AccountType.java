package com.talverix.insbc.enums;

/**
 * Possible insBC account types.
 * 
 */
public enum AccountType {

    /**
     * name() and valueOf() use these identifiers, so renaming one changes its text form.
     */
    INS_BIRD,
	GOOGLE_PLUS,
	FACEBOOK,
    TWITTER,
    MICROSOFT_ACCOUNT;
	
}
