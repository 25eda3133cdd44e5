/*
 * Builds the query parameters for a synchronization request. The user's last update time is
 * formatted with the shared REST date pattern in the English locale and added under
 * LAST_UPDATE_KEY. When the user has no last update time, callers get null instead of an empty
 * parameter set.
 */
package com.talverix.insbc.utils;

import com.talverix.insbc.connection.HttpUrlParams;
import com.talverix.insbc.domain.User;
import com.talverix.insbc.values.DefaultValues;
import com.talverix.insbc.values.SynchronizationValues;

import java.util.Locale;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SynchronizationUtils {

    /**
     * Joda formatters are immutable and thread-safe, so one static instance serves all calls.
     */
    private static DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern(DefaultValues.REST_DATE_PATTERN).withLocale(Locale.ENGLISH);

    private SynchronizationUtils() {

    }

    public static HttpUrlParams getParamsWithLastUpdate(User user){
        HttpUrlParams params = new HttpUrlParams();
        if (user.getLastUpdate() != null) {
            params.add(SynchronizationValues.LAST_UPDATE_KEY, dateTimeFormatter.print(user.getLastUpdate()));
        }
        else {
            // Null rather than an empty HttpUrlParams, so callers must null-check the result
            // before use.
            params = null;
        }
        return params;
    }
}
