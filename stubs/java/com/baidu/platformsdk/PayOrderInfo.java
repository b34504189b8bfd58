package com.baidu.platformsdk;

/**
 * Stand-in for the Baidu platform SDK's pay order (not the real SDK): the order the game hands
 * to the BDGameSDK stand-in's pay, which reads it back and returns it on success.
 */
public class PayOrderInfo {

	private String cooperatorOrderSerial;
	private String productName;
	private long totalPriceCent;
	private int ratio;
	private String extInfo;

	public void setCooperatorOrderSerial(String serial) { this.cooperatorOrderSerial = serial; }
	public void setProductName(String productName) { this.productName = productName; }
	public void setTotalPriceCent(long totalPriceCent) { this.totalPriceCent = totalPriceCent; }
	public void setRatio(int ratio) { this.ratio = ratio; }
	public void setExtInfo(String extInfo) { this.extInfo = extInfo; }

	public String getCooperatorOrderSerial() { return cooperatorOrderSerial; }
	public String getProductName() { return productName; }
	public long getTotalPriceCent() { return totalPriceCent; }
	public int getRatio() { return ratio; }
	public String getExtInfo() { return extInfo; }
}
