package com.baofeng.game.sdk.vo;

/** Stand-in for the BaoFeng game SDK's pay parameters, not the real SDK. */
public class BFGamePayParamInfo {

	private String cpBillNo;
	private double cpBillMoney;

	public void setCpBillNo(String cpBillNo) { this.cpBillNo = cpBillNo; }

	public String getCpBillNo() { return cpBillNo; }

	public void setExtra(String extra) { }

	public void setCpBillMoney(double money) { cpBillMoney = money; }

	public double getCpBillMoney() { return cpBillMoney; }

	public void setSubject(String subject) { }

	public void setNotifyUrl(String notifyUrl) { }

	public void setServerId(int serverId) { }
}
