package com.zz.sdk;

/**
 * Stand-in for the CMGE (zz) SDK's {@code LoginCallbackInfo} (not the real SDK): what a
 * successful sign-in hands back.
 */
public class LoginCallbackInfo {
	public String sdkuserid, loginName, accessToken, authCode;

	public String toString() {
		return "sdkuserid=" + sdkuserid + ", loginName=" + loginName;
	}
}
