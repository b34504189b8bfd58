package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK's init settings (not the real SDK): holds what the game sets,
 * so that the BDGameSDK stand-in's init can check it and a test can read it.
 */
public class BDGameSDKSetting {

	public enum Domain { RELEASE }

	public enum Orientation { LANDSCAPE }

	private int appID;
	private String appKey;
	private Domain domain;
	private Orientation orientation;

	public void setAppID(int appID) { this.appID = appID; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	public void setDomain(Domain domain) { this.domain = domain; }
	public void setOrientation(Orientation orientation) { this.orientation = orientation; }

	public int getAppID() { return appID; }
	public String getAppKey() { return appKey; }
	public Domain getDomain() { return domain; }
	public Orientation getOrientation() { return orientation; }
}
