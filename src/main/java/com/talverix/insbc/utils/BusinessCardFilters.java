/*
 * Filters business cards by a search text. A card is kept, in its original order, when its company
 * name, first name, surname, mobile number or landline number contains the text, ignoring case.
 * Phone numbers are matched both as written and with spaces removed from both the number and the
 * text.
 */
package com.talverix.insbc.utils;

import com.talverix.insbc.domain.BusinessCard;

import java.util.ArrayList;
import java.util.List;

public class BusinessCardFilters {

	private BusinessCardFilters() {

	}

	public static List<BusinessCard> filterByPattern(List<BusinessCard> originalList,
			String pattern) {

		// Returns a new list and leaves the input unchanged. An empty pattern matches any card
		// that has at least one non-null searched field.
		List<BusinessCard> filteredBc = new ArrayList<BusinessCard>();

		for (BusinessCard bc : originalList) {
			if (matchPattern(bc, pattern)) {
				filteredBc.add(bc);
			}
		}

		return filteredBc;
	}

	private static boolean matchPattern(BusinessCard bc, String pattern) {

		String lowercasePattern = pattern.toLowerCase();

		return matchString(bc.getCompanyName(), lowercasePattern)
				|| matchNames(bc, lowercasePattern)
				|| matchPhones(bc, lowercasePattern);

	}

	private static boolean matchPhones(BusinessCard bc, String lowercasePattern) {

		return matchPhonesWithoutSpaces(bc, lowercasePattern)
				|| matchPhonesWithSpaces(bc, lowercasePattern);
	}

	private static boolean matchPhonesWithSpaces(BusinessCard bc,
			String lowercasePattern) {
		return matchString(bc.getMobilePhoneNumber(), lowercasePattern)
				|| matchString(bc.getLandlinePhoneNumber(), lowercasePattern);
	}

	private static boolean matchPhonesWithoutSpaces(BusinessCard bc,
			String lowercasePattern) {

		// Removing spaces lets '123456' match a number stored as '123 456', and lets '123 456'
		// match a number stored as '123456'.
		String cleanPattern = getStringWithoutSpaces(lowercasePattern);

		return matchString(
				getStringWithoutSpaces(bc.getMobilePhoneNumber()), cleanPattern)
				|| matchString(
						getStringWithoutSpaces(bc.getLandlinePhoneNumber()),
						cleanPattern);
	}

	private static boolean matchNames(BusinessCard bc, String lowercasePattern) {

		return matchString(bc.getFirstName(), lowercasePattern)
				|| matchString(bc.getSurname(), lowercasePattern);
	}

	private static boolean matchString(String str, String pattern) {

		// Null fields never match.
		return str != null ? str.toLowerCase().contains(pattern) : false;
	}

	private static String getStringWithoutSpaces(String in) {
		return in != null ? in.replaceAll(" ", "") : null;
	}
}
