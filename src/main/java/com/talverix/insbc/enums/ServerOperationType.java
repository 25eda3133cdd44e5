package com.talverix.insbc.enums;

/**
 * Possible operations on server.
 * 
 */
public enum ServerOperationType {
	/**
	 * Server operations are limited to these three; there are no others.
	 */
	LOGIN, LOGOUT, REGISTRATION
}
