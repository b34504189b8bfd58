package com.pipaw.pipawpay;

/**
 * Stand-in for the Pipaw (pipawandroid) SDK's pay request (not the real SDK): the fields the game
 * fills in, read back by the {@link PipawSDK} stand-in.
 */
public class PipawPayRequest {
	String merchantId, merchantAppId, appId, payerId, exOrderNo, subject, price, extraParam, sign;

	public void setMerchantId(String v) { merchantId = v; }
	public void setMerchantAppId(String v) { merchantAppId = v; }
	public void setAppId(String v) { appId = v; }
	public void setPayerId(String v) { payerId = v; }
	public void setExOrderNo(String v) { exOrderNo = v; }
	public void setSubject(String v) { subject = v; }
	public void setPrice(String v) { price = v; }
	public void setExtraParam(String v) { extraParam = v; }
	public void setMerchantSign(String v) { sign = v; }
}
