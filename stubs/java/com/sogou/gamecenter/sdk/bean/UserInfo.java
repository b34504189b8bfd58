/* Stand-in for the Sogou game center SDK's user info (not the real SDK). */
package com.sogou.gamecenter.sdk.bean;

public class UserInfo {
	private final String userId, sessionKey;

	public UserInfo(String userId, String sessionKey) {
		this.userId = userId;
		this.sessionKey = sessionKey;
	}

	public String getUserId() { return userId; }

	public String getSessionKey() { return sessionKey; }
}
