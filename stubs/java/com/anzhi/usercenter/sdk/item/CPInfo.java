package com.anzhi.usercenter.sdk.item;

/** Stand-in for the AnZhi user-centre SDK's game settings, not the real SDK. */
public class CPInfo {

	private String appKey, secret, channel, gameName;
	private boolean openOfficialLogin;

	public void setOpenOfficialLogin(boolean open) { openOfficialLogin = open; }

	public void setAppKey(String appKey) { this.appKey = appKey; }

	public String getAppKey() { return appKey; }

	public void setSecret(String secret) { this.secret = secret; }

	public void setChannel(String channel) { this.channel = channel; }

	public void setGameName(String gameName) { this.gameName = gameName; }
}
