package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code YYAppInfo} (not the real SDK): the game's settings given to init.
 */
public class YYAppInfo {
	public String cpId, cpName, gameName, gameId, serverId, appKey;
	public ScreenOrientation appOrientation;
}
