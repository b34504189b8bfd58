package com.muzhiwan.sdk.pay.domain;

/** Stand-in for the Muzhiwan (mzwandroid) SDK's order (not the real SDK). */
public class Order {
	public String accountname, extern, orderid;
	public int money;

	public void setAccountname(String v) { accountname = v; }
	public void setProductname(String v) { }
	public void setProductid(String v) { }
	public void setProductdesc(String v) { }
	public void setMoney(int v) { money = v; }
	public void setExtern(String v) { extern = v; }
	public void setOrderid(String v) { orderid = v; }
	public String getOrderid() { return orderid; }
}
