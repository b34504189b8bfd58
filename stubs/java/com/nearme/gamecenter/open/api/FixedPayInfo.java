package com.nearme.gamecenter.open.api;

/** Stand-in for the OPPO (oppoandroid) SDK's fixed-amount Kebi payment (not the real SDK). */
public class FixedPayInfo {
	public final int amount;
	public String callbackUrl, order;

	public FixedPayInfo(String orderNo, String attach, int amount) {
		this.amount = amount;
	}

	public void setProductDesc(String v) { }
	public void setProductName(String v) { }
	public void setCallbackUrl(String v) { callbackUrl = v; }
	public void setGoodsCount(int v) { }
	public void setOrder(String v) { order = v; }
}
