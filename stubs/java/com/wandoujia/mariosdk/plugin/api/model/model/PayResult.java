/* Stand-in for the Wandoujia (mario) game SDK's pay result (not the real SDK). */
package com.wandoujia.mariosdk.plugin.api.model.model;

public class PayResult {
	private final String orderId;

	public PayResult(String orderId) { this.orderId = orderId; }

	public String getOrderId() { return orderId; }
}
