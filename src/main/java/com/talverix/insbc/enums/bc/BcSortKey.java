/*
 * Each sort key carries a string resource id and a fastScrollTrigger flag, both fixed by the
 * constructor and exposed only through getters.
 */
package com.talverix.insbc.enums.bc;

import com.talverix.insbc.R;

public enum BcSortKey {

    COMPANY_NAME(R.string.company_name, true),
    FIRST_NAME(R.string.first_name, true),
    SURNAME(R.string.surname, true),
    /**
     * DATE is the only key whose fastScrollTrigger flag is false.
     */
    DATE(R.string.date_last_added, false);

    private int stringRes;
    private boolean fastScrollTrigger;

    private BcSortKey(int stringRes, boolean fastScrollTrigger) {
        this.stringRes = stringRes;
        this.fastScrollTrigger = fastScrollTrigger;
    }

    public int getStringRes() {
        return stringRes;
    }

    public boolean isFastScrollTrigger() {
        return fastScrollTrigger;
    }

}
