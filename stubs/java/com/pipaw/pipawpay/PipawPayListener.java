package com.pipaw.pipawpay;

/**
 * Stand-in for the Pipaw (pipawandroid) SDK's pay listener (not the real SDK). Status 1001 is
 * paid, 1000 unpaid.
 */
public interface PipawPayListener {
	void callback(int status, String result);
}
