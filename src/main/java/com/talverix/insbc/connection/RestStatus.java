/*
 * Names the status codes found in server responses. The value -1 marks a server error and is not
 * an HTTP code.
 */
package com.talverix.insbc.connection;

public final class RestStatus {

	public static final int REST_OK = 200;
	public static final int REST_NOT_ACCEPTABLE = 406;
	public static final int REST_SERVER_ERROR = -1;

	private RestStatus() {
		// Nothing...
	}

}
