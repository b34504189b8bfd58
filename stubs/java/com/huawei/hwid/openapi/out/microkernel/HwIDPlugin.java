package com.huawei.hwid.openapi.out.microkernel;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

import java.util.HashMap;

import standin.StandIn;

/**
 * Stand-in for the Huawei (huaweiandroid) account plugin behind {@link IHwIDOpenSDK} (not the
 * real SDK); nothing is drawn. Login answers the proxy's callback at once: loginStatus "1" with
 * userID "huawei-" + {@link StandIn#account()} and a token derived from it, or loginStatus "0"
 * (cancelled) when it is empty. {@link #account} is the signed-in account, or null.
 */
public class HwIDPlugin implements IHwIDOpenSDK {
	public String account;
	private IHwIDCallBack callBack;

	public void setLoginProxy(Activity activity, String appId, IHwIDCallBack callBack, Bundle options) {
		this.callBack = callBack;
	}

	public void login(Bundle options) {
		String name = StandIn.account();
		account = name.length() == 0 ? null : name;
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("loginStatus", account == null ? "0" : "1");
		if (account != null) {
			info.put("userID", "huawei-" + account);
			info.put("userName", account);
			info.put("accesstoken", "hw-token-" + account);
		}
		if (callBack != null) {
			callBack.onUserInfo(info);
		}
	}

	public void logout() {
		account = null;
	}

	public void releaseResouce() {
		callBack = null;
	}
}
