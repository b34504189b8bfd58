package com.pipaw.pipawpay;

/**
 * Stand-in for the Pipaw (pipawandroid) SDK's login listener (not the real SDK). Status 2001 is a
 * sign-in with result {"username","sid","time"}, 2002 a failed one.
 */
public interface PipawLoginListener {
	void callback(int status, String result);
}
