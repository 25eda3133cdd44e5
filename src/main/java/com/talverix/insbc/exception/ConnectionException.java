package com.talverix.insbc.exception;

/**
 * Checked exception for a REST call that could not be made; the cause keeps the underlying
 * failure chained.
 */
public class ConnectionException extends Exception {

    public ConnectionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
