package com.anzhi.usercenter.sdk.inter;

/**
 * Stand-in for the AnZhi user-centre SDK's official (game account) login hooks, not the real SDK.
 * The AnzhiUserCenter stand-in never opens that page, so nothing here is called by it.
 */
public interface OfficialLoginCallback {
	String login(String user, String pass, String deviceId, String appKey);

	boolean issexistofficeaccount();

	void cplogin();

	void onOfficialLoginResult(String userInfo);
}
