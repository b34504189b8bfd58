package com.downjoy;

/** Stand-in for the Downjoy (Dangle) SDK's error, not the real SDK: a code and a message. */
public class DownjoyError {

	private final int code;
	private final String message;

	public DownjoyError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getMErrorCode() { return code; }

	public String getMErrorMessage() { return message; }
}
