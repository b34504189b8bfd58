package com.huawei.gamebox.buoy.sdk;

/** Stand-in for the Huawei (huaweiandroid) game box SDK's init parameters (not the real SDK). */
public class InitParams {
	public final String appId, payId;
	public final IGameCallBack callBack;

	public InitParams(String appId, String payId, String appSecret, IGameCallBack callBack) {
		this.appId = appId;
		this.payId = payId;
		this.callBack = callBack;
	}
}
