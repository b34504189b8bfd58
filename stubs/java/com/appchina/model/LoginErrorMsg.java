package com.appchina.model;

/**
 * Stand-in for the AppChina (YYH) user SDK's {@code LoginErrorMsg} (not the real SDK): a status code and its message.
 */
public class LoginErrorMsg {
	public final int status;
	public final String message;

	public LoginErrorMsg(int status, String message) {
		this.status = status;
		this.message = message;
	}

	public String toString() {
		return status + ":" + message;
	}
}
