package com.duoku.platform;

/** Stand-in for the Baidu Duoku SDK's settings, not the real SDK. */
public class DkPlatformSettings {

	public static final int SCREEN_ORIENTATION_PORTRAIT = 1, SCREEN_ORIENTATION_LANDSCAPE = 0;

	public enum GameCategory {
		ONLINE_Game
	}

	private String appid, appkey;

	public void setGameCategory(GameCategory category) { }

	public void setAppid(String appid) { this.appid = appid; }

	public String getAppid() { return appid; }

	public void setAppkey(String appkey) { this.appkey = appkey; }

	public void setOrient(int orient) { }
}
