package com.talverix.insbc.values;

/**
 * SynchronizationTimeValues holds its own copy of SHOW_BC_PLACEHOLDER_TIME; the two must be
 * changed together to stay equal.
 */
public class SynchronizationValues {
    /***
     * Time of showing the waiting message when the business card is downloading
     */
    public static final int SHOW_BC_PLACEHOLDER_TIME = 5000;

    public static final String LAST_UPDATE_KEY = "last_update";

    private SynchronizationValues() {

    }
}
