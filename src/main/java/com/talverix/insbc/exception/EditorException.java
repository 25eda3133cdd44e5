/*
 * Checked exception built from a detail message, optionally wrapping the Throwable that caused it.
 */
package com.talverix.insbc.exception;

public class EditorException extends Exception {

    public EditorException(String detailMessage) {
        super(detailMessage);
    }

    public EditorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
