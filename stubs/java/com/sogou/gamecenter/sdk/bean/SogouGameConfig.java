/* Stand-in for the Sogou game center SDK's game config (not the real SDK). */
package com.sogou.gamecenter.sdk.bean;

public class SogouGameConfig {
	public boolean devMode;
	public int gid;
	public String appKey;
	public String gameName;
}
