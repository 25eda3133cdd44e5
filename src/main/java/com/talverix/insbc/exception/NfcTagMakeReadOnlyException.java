/*
 * Checked exception built from a detail message, optionally wrapping the Throwable that caused it.
 */
package com.talverix.insbc.exception;

public class NfcTagMakeReadOnlyException extends Exception {

    public NfcTagMakeReadOnlyException(String detailMessage) {
        super(detailMessage);
    }

    public NfcTagMakeReadOnlyException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
