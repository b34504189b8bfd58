package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code YYOrderInfo} (not the real SDK): one purchase.
 */
public class YYOrderInfo {
	public String cpOrderId, productId, productPriceUint, productName;
	public int buyCount;
	public float productPrice, payMoney;
}
