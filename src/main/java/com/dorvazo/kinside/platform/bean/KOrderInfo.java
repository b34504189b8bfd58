package com.dorvazo.kinside.platform.bean;

/**
 * An order as a channel payment reports it.
 */
public class KOrderInfo {

	private final String orderID;
	private final String platformOrderID;
	private final String customFields;
	private final String status;

	/**
	 * @param orderID the order ID of the game's server
	 * @param platformOrderID the order ID of the channel, may be null
	 * @param customFields the custom data of the payment
	 * @param status the status the adapter reports to the server ("1" or "2")
	 */
	public KOrderInfo(String orderID, String platformOrderID, String customFields,
			String status) {
		this.orderID = orderID;
		this.platformOrderID = platformOrderID;
		this.customFields = customFields;
		this.status = status;
	}

	public String getOrderID() {
		return orderID;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getCustomFields() {
		return customFields;
	}

	public String getStatus() {
		return status;
	}
}
