package com.nearme.gamecenter.open.api;

/**
 * Stand-in for the OPPO (oppoandroid) SDK's settings (not the real SDK). The two hooks are what
 * the SDK would call on a forced upgrade cancelled or a forced re-login; the stand-in never does.
 */
public abstract class GameCenterSettings {
	public static boolean isDebugModel, isOritationPort, proInnerSwitcher;
	public final String appKey, appSecret;

	public GameCenterSettings(String appKey, String appSecret) {
		this.appKey = appKey;
		this.appSecret = appSecret;
	}

	public abstract void onForceUpgradeCancel();

	public abstract void onForceReLogin();
}
