package com.jodo.paysdk.model;

/**
 * Stand-in for the Jodo pay SDK's {@code JodoPayInfo} (not the real SDK): one purchase, price in yuan.
 */
public class JodoPayInfo {
	public String serverid, servername, rolename, ext, cporderid;
	public int rolelevel, price;

	public void setServerid(String v) { serverid = v; }

	public void setServername(String v) { servername = v; }

	public void setRolename(String v) { rolename = v; }

	public void setRolelevel(int v) { rolelevel = v; }

	public void setPrice(int v) { price = v; }

	public void setExt(String v) { ext = v; }

	public void setCporderid(String v) { cporderid = v; }

	public String toString() {
		return cporderid + ";" + serverid + ";" + price;
	}
}
