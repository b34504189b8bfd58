package com.zz.sdk;

/**
 * Stand-in for the CMGE (zz) SDK's {@code PaymentCallbackInfo} (not the real SDK): what a
 * payment page hands back, amount in fen.
 */
public class PaymentCallbackInfo {
	public String cmgeOrderNumber;
	public int amount;

	public String toString() {
		return "cmgeOrderNumber=" + cmgeOrderNumber + ", amount=" + amount;
	}
}
