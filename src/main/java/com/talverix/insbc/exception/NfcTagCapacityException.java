/*
 * Checked exception with a detail message and, through the second constructor, an underlying
 * cause.
 */
package com.talverix.insbc.exception;

public class NfcTagCapacityException extends Exception {

    public NfcTagCapacityException(String detailMessage) {
        super(detailMessage);
    }

    public NfcTagCapacityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
