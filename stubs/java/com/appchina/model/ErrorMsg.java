package com.appchina.model;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code ErrorMsg} (not the real SDK): a status code and its message.
 */
public class ErrorMsg {
	public final int status;
	public final String message;

	public ErrorMsg(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public String toString() {
		return status + ":" + message;
	}
}
