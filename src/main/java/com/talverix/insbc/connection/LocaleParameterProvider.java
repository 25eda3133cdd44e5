/*
 * Supplies the key "locale" and the default Locale's language code, such as "en", as a key and
 * value pair.
 */
package com.talverix.insbc.connection;

import java.util.Locale;

public class LocaleParameterProvider {

	public static final String LOCALE_KEY = "locale";
	
	private LocaleParameterProvider() {
		// Nothing...
	}

	public static String getLocaleValue() {
		return Locale.getDefault().getLanguage();
	}
	
}
