/*
 * Defines validation error keys and length limits; getErrorString turns a key into a localized
 * message from the app's string resources through the given Context.
 */
package com.talverix.insbc.values;

import android.content.Context;

import com.talverix.insbc.R;

public class ValidationValues {

    private ValidationValues() {

    }

    /**
     * The keys must stay distinct, because getErrorString uses them as case labels, and duplicate
     * labels would not compile.
     */
    public final static String TEXT_EMPTY = "empty_text";
    public final static String EMAIL_EMPTY = "empty_email";

    public final static String TEXT_INVALID = "invalid_text";
    public final static String EMAIL_INVALID = "invalid_email";
    public final static String PASSWORD_INVALID = "invalid_password";
    public final static String PASSWORD_INVALID_LENGTH = "invalid_password_length";
    public final static String CONFIRM_PASSWORD_INVALID = "invalid_confirm_password";
    public final static String ACCEPT_RULES = "accept_rules";

    /**
     * getErrorString does not use these length bounds.
     */
    public final static int PASSWORD_MIN_LENGTH = 6;
    public final static int PASSWORD_MAX_LENGTH = 30;
    public final static int TEXT_MAX_LENGTH = 255;

    /**
     * A null errorKey throws NullPointerException, because a switch on a String calls hashCode on
     * it.
     */
    public static String getErrorString(Context context, String errorKey) {

        String errorString = null;

        switch (errorKey) {

            case TEXT_EMPTY:
                errorString = context.getString(R.string.error_empty_field);
                break;
            case EMAIL_EMPTY:
                errorString = context.getString(R.string.error_invalid_email_empty);
                break;
            case EMAIL_INVALID:
                errorString = context.getString(R.string.error_invalid_email);
                break;
            case PASSWORD_INVALID:
                errorString = context.getString(R.string.error_invalid_password);
                break;
            case PASSWORD_INVALID_LENGTH:
                errorString = context.getString(R.string.error_invalid_password_length);
                break;
            case CONFIRM_PASSWORD_INVALID:
                errorString = context.getString(R.string.error_invalid_confirm_password);
                break;
            case ACCEPT_RULES:
                errorString = context.getString(R.string.error_accept_rules);
                break;
            // Any key without its own case, TEXT_INVALID included, gets the generic invalid-field
            // message, so an unknown key still returns text.
            default:
                errorString = context.getString(R.string.error_invalid_field);

        }

        return errorString;
    }
}
