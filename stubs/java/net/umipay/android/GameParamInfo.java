package net.umipay.android;

/**
 * Stand-in for the Youmi (umipay) SDK's {@code GameParamInfo} (not the real SDK): the app's id and secret.
 */
public class GameParamInfo {
	public String appId, appSecret;
	public boolean testMode;

	public void setAppId(String appId) { this.appId = appId; }

	public void setAppSecret(String appSecret) { this.appSecret = appSecret; }

	public void setTestMode(boolean testMode) { this.testMode = testMode; }
}
