/*
 * Sorts business cards by company name, first name, surname or date, and gives each card an
 * uppercase sort string for the text keys. The comparators live in a static map that
 * getAllAvailableSortKeys or sortBusinessCard builds on first use. Text comparison puts empty and
 * null values after any non-empty text and compares the rest with the default-locale Collator on
 * lowercased text. Date sorting puts the newest first.
 */
package com.talverix.insbc.utils;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.bc.BcSortKey;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

public class BusinessCardSorters {

	private static Map<BcSortKey, Comparator<BusinessCard>> sortKeysAndComparators;
	private static Collator collator = Collator.getInstance();

	private BusinessCardSorters() {

	}

	public static List<BcSortKey> getAllAvailableSortKeys() {
		prepareKeysAndComparatorsIfNeeded();

		// The keys come from a HashMap, so their order is not fixed.
		return new ArrayList<BcSortKey>(sortKeysAndComparators.keySet());
	}

	private static void prepareKeysAndComparatorsIfNeeded() {
		if (sortKeysAndComparators == null) {
			sortKeysAndComparators = prepareSortKeys();
		}
	}

	private static Map<BcSortKey, Comparator<BusinessCard>> prepareSortKeys() {

		Map<BcSortKey, Comparator<BusinessCard>> sortKeyComparatorMap = new HashMap<BcSortKey, Comparator<BusinessCard>>();

		sortKeyComparatorMap.put(BcSortKey.COMPANY_NAME,
				getCompanyNameComparator());
		sortKeyComparatorMap.put(BcSortKey.FIRST_NAME,
				getFirstNameComparator());
		sortKeyComparatorMap.put(BcSortKey.SURNAME, getSurnameComparator());
		sortKeyComparatorMap.put(BcSortKey.DATE, getDateComparator());

		return sortKeyComparatorMap;
	}

	private static Comparator<BusinessCard> getFirstNameComparator() {
		return new Comparator<BusinessCard>() {

			@Override
			public int compare(BusinessCard lhs, BusinessCard rhs) {

				return compareNullableStrings(lhs.getFirstName(),
						rhs.getFirstName());
			}
		};
	}

	private static Comparator<BusinessCard> getSurnameComparator() {
		return new Comparator<BusinessCard>() {

			@Override
			public int compare(BusinessCard lhs, BusinessCard rhs) {

				return compareNullableStrings(lhs.getSurname(),
						rhs.getSurname());
			}
		};
	}

	private static Comparator<BusinessCard> getCompanyNameComparator() {
		return new Comparator<BusinessCard>() {

			@Override
			public int compare(BusinessCard lhs, BusinessCard rhs) {

				return compareNullableStrings(lhs.getCompanyName(),
						rhs.getCompanyName());
			}
		};
	}

	private static Comparator<BusinessCard> getDateComparator() {
		return new Comparator<BusinessCard>() {

			@Override
			public int compare(BusinessCard lhs, BusinessCard rhs) {

				// Subscription dates are compared only when both cards are SUBSCRIBED; any other
				// pair, mixed pairs included, falls back to creation dates.
				return lhs.getOwnership() == BcOwnershipEnum.SUBSCRIBED
						&& rhs.getOwnership() == BcOwnershipEnum.SUBSCRIBED ? compareNullableDates(
						lhs.getSubscribedAt(), rhs.getSubscribedAt())
						: compareNullableDates(lhs.getCreatedAt(),
								rhs.getCreatedAt());
			}
		};
	}

	/**
	 * Two nulls or two empty strings are equal, an empty string sorts before null, and null or
	 * empty sorts after any non-empty string. For example ('abc', null) gives -1, (null, '') gives
	 * 1 and ('', null) gives -1.
	 */
	static int compareNullableStrings(String lhs, String rhs) {
		int result = -1;

		if (areBothNullOrEmpty(lhs, rhs)) {
			result = 0;
		} else if ("".equals(lhs) && rhs == null) {
			// empty string sorts before null, result stays -1
		} else if (lhs == null || "".equals(lhs)) {
			result = 1;
		} else if (rhs == null || "".equals(rhs)) {
			// non-empty string sorts before null or empty, result stays -1
		} else {
			// Both sides are lowercased before collation, so 'apple' and 'Apple' compare as equal.
			result = collator.compare(lhs.toLowerCase(), rhs.toLowerCase());
		}
		return result;
	}

	private static boolean areBothNullOrEmpty(String lhs, String rhs) {
		return (lhs == null && rhs == null) || ("".equals(lhs) && "".equals(rhs));
	}

	private static int compareNullableDates(DateTime lhs, DateTime rhs) {
		// Negating compareTo puts later dates first, and nulls go last; for example (null, d)
		// gives 1 and (d, null) gives -1.
		return lhs == null ? (rhs == null ? 0 : 1) : rhs == null ? -1 : (-lhs.compareTo(rhs));
	}

	public static void sortBusinessCard(List<BusinessCard> originalList,
			BcSortKey key) {

		prepareKeysAndComparatorsIfNeeded();

		Comparator<BusinessCard> comparator = sortKeysAndComparators.get(key);
		// A key with no comparator leaves the list untouched. Otherwise the list is sorted in
		// place with a stable sort.
		if (comparator != null) {
			Collections.sort(originalList, comparator);
		}

	}

	public static String getStringSortPropertyForKey(BusinessCard bc,
			BcSortKey bcSortKey) {
		String string;

		switch (bcSortKey) {
		case COMPANY_NAME:
			string = getNotNullUppercaseString(bc.getCompanyName());
			break;
		case FIRST_NAME:
			string = getNotNullUppercaseString(bc.getFirstName());
			break;
		case SURNAME:
			string = getNotNullUppercaseString(bc.getSurname());
			break;
		// DATE, and any other key, falls back to the company name.
		default:
			string = getNotNullUppercaseString(bc.getCompanyName());
			break;
		}

		return string;
	}

	private static String getNotNullUppercaseString(String original) {
		// Null or empty values become '#'; for example null gives '#' and 'acme' gives 'ACME'.
		return original == null || "".equals(original) ? "#" : original
				.toUpperCase();
	}

}
