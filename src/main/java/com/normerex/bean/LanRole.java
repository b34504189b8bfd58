/*
 * Keeps the current role details as one JSON object parsed from a string and returns single values
 * from it by key. parseRoleInfo has to be called before getRoleInfo.
 */
package com.normerex.bean;

import android.util.Log;

import com.normerex.util.LanLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LanRole {
	private static LanRole lanRole = null;
	/**
	 * Shared by all instances through the static field; invalid JSON passed to parseRoleInfo is
	 * only logged, and the older object stays.
	 */
	private static JSONObject roleInfo;

	public LanRole() {

	}

	public static LanRole getInstance() {

		synchronized (LanRole.class) {
			if (lanRole == null) {
				lanRole = new LanRole();
			}
		}
		return lanRole;
	}

	public void parseRoleInfo(String infoJson) {
		try {
			roleInfo = new JSONObject(infoJson);

		} catch (JSONException e) {
			LanLog.e("--SDKLanRole--", "parseRoleInfo error: " + Log.getStackTraceString(e));
		}
	}
	
	public String getRoleInfo(String infoKey) {
	String infoValue = "";
		try {
			// An absent key yields the empty string and a log entry rather than an exception.
			infoValue = roleInfo.getString(infoKey);
		} catch (JSONException e) {
			LanLog.e("--SDKLanRole--", "No roleInfokey: " + infoKey);
		}
		return infoValue;
	}
}
