package com.baofeng.game.sdk.exception;

/** Stand-in for the BaoFeng game SDK's exception, not the real SDK: a call was given no listener. */
public class BFCallbackListenerNullException extends Exception {
	public BFCallbackListenerNullException() {
		super("callback listener is null");
	}
}
