/* Stand-in for the Xiaomi game center SDK's purchase info (not the real SDK). */
package com.xiaomi.gamecenter.sdk.entry;

import android.os.Bundle;

public class MiBuyInfo {
	public String cpOrderId, cpUserInfo;
	public int amount;
	public Bundle extraInfo;

	public void setCpOrderId(String id) { cpOrderId = id; }

	public void setCpUserInfo(String info) { cpUserInfo = info; }

	public void setAmount(int amount) { this.amount = amount; }

	public void setExtraInfo(Bundle extra) { extraInfo = extra; }
}
