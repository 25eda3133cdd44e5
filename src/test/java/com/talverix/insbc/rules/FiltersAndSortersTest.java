/*
 * Builds four cards in memory, with no app or database, and checks filterByPattern and the sorters
 * against them. The fixtures hold a lower-case first name, an empty surname, an empty and a null
 * company, and a card whose names are all null. The expected orders therefore show where blank,
 * missing and lower-case values land.
 */
package com.talverix.insbc.rules;

import com.talverix.insbc.domain.BusinessCard;
import com.talverix.insbc.enums.bc.BcOwnershipEnum;
import com.talverix.insbc.enums.bc.BcSortKey;
import com.talverix.insbc.utils.BusinessCardFilters;
import com.talverix.insbc.utils.BusinessCardSorters;

import org.joda.time.DateTime;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The search and sort rules the card lists rest on. */
public class FiltersAndSortersTest {

    private final BusinessCard zofia = card("Zofia", "Adamska", "beta", "600 100 200", null);
    private final BusinessCard adam = card("Adam", "Zawada", "ACME Ltd", null, "22 123 45 67");
    private final BusinessCard ewa = card("ewa", "", null, "501502503", null);
    private final BusinessCard nobody = card(null, null, "", null, null);
    /**
     * Filter results are expected in this order, the order of the input list.
     */
    private final List<BusinessCard> all = Arrays.asList(zofia, adam, ewa, nobody);

    @Test
    public void filterMatchesCompanyNamesAndPhonesIgnoringCaseAndSpaces() {
        assertEquals(Arrays.asList(adam), filter("acme"));
        // "ADAM" matches adam's first name and zofia's surname Adamska, regardless of case.
        assertEquals(Arrays.asList(zofia, adam), filter("ADAM"));
        // "600100" matches "600 100 200" only because the spaces are ignored.
        assertEquals(Arrays.asList(zofia), filter("600100"));
        // No match yields an empty list, not null.
        assertEquals(Arrays.asList(), filter("zofia@"));
    }

    @Test
    public void sortersOrderEachKeyAndLabelRows() {
        // By company, nobody's empty name sorts after "beta", and ewa's null company comes last.
        assertEquals(Arrays.asList(adam, zofia, nobody, ewa), sorted(BcSortKey.COMPANY_NAME));
        // "ewa" lands between Adam and Zofia, so case is ignored; by raw character codes 'e' would
        // follow 'Z'. The all-null card goes last.
        assertEquals(Arrays.asList(adam, ewa, zofia, nobody), sorted(BcSortKey.FIRST_NAME));
        assertEquals(Arrays.asList(zofia, adam, ewa, nobody), sorted(BcSortKey.SURNAME));

        DateTime now = DateTime.now();
        zofia.setCreatedAt(now.minusDays(2));
        adam.setCreatedAt(now);
        ewa.setCreatedAt(now.minusDays(1));
        // With no ownership set, DATE orders by creation time, newest first; nobody has no date
        // and comes last.
        assertEquals(Arrays.asList(adam, ewa, zofia, nobody), sorted(BcSortKey.DATE));
        for (BusinessCard card : all) card.setOwnership(BcOwnershipEnum.SUBSCRIBED);
        zofia.setSubscribedAt(now);
        adam.setSubscribedAt(now.minusDays(1));
        ewa.setSubscribedAt(now.minusDays(3));
        // Once every card is SUBSCRIBED, DATE follows the subscription time instead: zofia,
        // created earliest, now leads.
        assertEquals(Arrays.asList(zofia, adam, ewa, nobody), sorted(BcSortKey.DATE));

        // Labels are upper-cased.
        assertEquals("ZOFIA", BusinessCardSorters.getStringSortPropertyForKey(zofia, BcSortKey.FIRST_NAME));
        // An empty surname labels as "#", just as a null first name does on the next line.
        assertEquals("#", BusinessCardSorters.getStringSortPropertyForKey(ewa, BcSortKey.SURNAME));
        assertEquals("#", BusinessCardSorters.getStringSortPropertyForKey(nobody, BcSortKey.FIRST_NAME));
        // Under DATE the label is the company name.
        assertEquals("ACME LTD", BusinessCardSorters.getStringSortPropertyForKey(adam, BcSortKey.DATE));
    }

    private List<BusinessCard> filter(String pattern) {
        return BusinessCardFilters.filterByPattern(all, pattern);
    }

    private List<BusinessCard> sorted(BcSortKey key) {
        // The sort works on a fresh copy in place, starting from an order unlike every expected
        // one, so `all` stays unchanged between calls.
        List<BusinessCard> cards = new ArrayList<>(Arrays.asList(nobody, ewa, zofia, adam));
        BusinessCardSorters.sortBusinessCard(cards, key);
        return cards;
    }

    /**
     * Leaves dates and ownership unset; the tests set those themselves.
     */
    private static BusinessCard card(String firstName, String surname, String company, String mobile, String landline) {
        BusinessCard card = new BusinessCard();
        card.setFirstName(firstName);
        card.setSurname(surname);
        card.setCompanyName(company);
        card.setMobilePhoneNumber(mobile);
        card.setLandlinePhoneNumber(landline);
        return card;
    }
}
