package net.umipay.android;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code UmiPaymentInfo} (not the real SDK): one purchase, money in yuan.
 */
public class UmiPaymentInfo {
	public int serviceType, payMoney;
	public String desc, tradeno, roleGrade, roleId, roleName, serverId, customInfo;

	public void setServiceType(int v) { serviceType = v; }

	public void setPayMoney(int v) { payMoney = v; }

	public void setDesc(String v) { desc = v; }

	public void setTradeno(String v) { tradeno = v; }

	public void setRoleGrade(String v) { roleGrade = v; }

	public void setRoleId(String v) { roleId = v; }

	public void setRoleName(String v) { roleName = v; }

	public void setServerId(String v) { serverId = v; }

	public void setCustomInfo(String v) { customInfo = v; }
}
