package com.nearme.oauth.model;

import org.json.JSONObject;

/** Stand-in for the OPPO (oppoandroid) SDK's user info (not the real SDK): read from its JSON answer. */
public class UserInfo {
	public String id, username, nickname;

	public UserInfo(String json) {
		JSONObject o;
		try {
			o = new JSONObject(json);
		} catch (Exception e) {
			o = new JSONObject();
		}
		id = o.optString("id", null);
		username = o.optString("username", null);
		nickname = o.optString("nickname", null);
	}
}
