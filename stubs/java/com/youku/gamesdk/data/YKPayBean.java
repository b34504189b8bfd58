package com.youku.gamesdk.data;

/**
 * Stand-in for the Youku game SDK's {@code YKPayBean} (not the real SDK): one purchase, amount in
 * fen. The fields are public so that what reached the SDK can be read back.
 */
public class YKPayBean extends Bean {

	public String amount, appOrderId, notifyUri, productId, productName;

	public void setAmount(String amount) { this.amount = amount; }

	public void setAppOrderId(String appOrderId) { this.appOrderId = appOrderId; }

	public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }

	public void setProductId(String productId) { this.productId = productId; }

	public void setProductName(String productName) { this.productName = productName; }
}
