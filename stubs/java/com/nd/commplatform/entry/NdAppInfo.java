package com.nd.commplatform.entry;

import android.content.Context;

/** Stand-in for the 91 (ndandroid) SDK's app info (not the real SDK). */
public class NdAppInfo {
	public int appId;
	public String appKey;

	public void setCtx(Context v) { }
	public void setAppId(int v) { appId = v; }
	public void setAppKey(String v) { appKey = v; }
	public void setNdVersionCheckStatus(int v) { }
}
