package com.talverix.insbc.values;

/**
 * SynchronizationValues declares the same 5000 value separately; changing one leaves the other
 * unchanged.
 */
public class SynchronizationTimeValues {
    /***
     * Time of showing the waiting message when the business card is downloading
     */
    public static final int SHOW_BC_PLACEHOLDER_TIME = 5000;

    private SynchronizationTimeValues() {

    }
}
