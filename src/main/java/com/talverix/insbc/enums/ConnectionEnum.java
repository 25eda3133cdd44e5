package com.talverix.insbc.enums;

/**
 * Possible types of connection.
 * 
 */
public enum ConnectionEnum {
	/**
	 * NOT_CONNECTED stands for no network at all, next to the two link kinds.
	 */
	WIFI, MOBILE, NOT_CONNECTED
}
