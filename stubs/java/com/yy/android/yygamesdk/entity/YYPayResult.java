package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code YYPayResult} (not the real SDK).
 */
public class YYPayResult {
	public PayStatusCode code;
	public String sdkOrderId;

	public String toString() {
		return code + " " + sdkOrderId;
	}
}
