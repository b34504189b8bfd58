package com.dorvazo.kinside.exception;

/**
 * A request to the server failed: it could not be sent, or the answer was not a success.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
