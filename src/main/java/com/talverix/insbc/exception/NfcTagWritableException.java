/*
 * Checked exception with a detail message and, through the second constructor, an underlying
 * cause.
 */
package com.talverix.insbc.exception;

public class NfcTagWritableException extends Exception {

	public NfcTagWritableException(String detailMessage) {
		super(detailMessage);
	}
	
	public NfcTagWritableException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
