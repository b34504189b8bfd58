package com.yy.android.yygamesdk.entity;

/**
 * Stand-in for the YY game SDK's {@code YYAccountInfo} (not the real SDK): the signed-in player.
 */
public class YYAccountInfo {
	public long yyuid;
	public String sessionId, nikename;
}
