package com.nd.commplatform.entry;

/** Stand-in for the 91 (ndandroid) SDK's purchase (not the real SDK). */
public class NdBuyInfo {
	public String serial;
	public double productPrice;
	public int count;

	public void setSerial(String v) { serial = v; }
	public void setProductId(String v) { }
	public void setProductName(String v) { }
	public void setProductPrice(double v) { productPrice = v; }
	public void setProductOrginalPrice(double v) { }
	public void setCount(int v) { count = v; }
	public void setPayDescription(String v) { }
}
