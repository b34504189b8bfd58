/*
 * Stores the server details as a JSON object parsed from a string and hands out single values by
 * key. getServerInfo reads whatever parseServerInfo last stored, so the parse must come first.
 */
package com.normerex.bean;

import android.util.Log;

import com.normerex.util.LanLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LanServer {
	private static LanServer lanServer = null;
	/**
	 * Static and shared across instances; a parse that throws leaves the previously stored object
	 * unchanged.
	 */
	private static JSONObject serverInfo;

	public LanServer() {

	}

	public static LanServer getInstance() {

		synchronized (LanServer.class) {
			if (lanServer == null) {
				lanServer = new LanServer();
			}
		}
		return lanServer;
	}

	public void parseServerInfo(String infoJson) {
		try {
			serverInfo = new JSONObject(infoJson);

		} catch (JSONException e) {
			LanLog.e("--SDKLanServer--", "parServerInfo error: " + Log.getStackTraceString(e));
		}
	}
	
	public String getServerInfo(String infoKey) {
	String infoValue = "";
		try {
			// If the key is absent, JSONException is caught, logged with the key, and the empty
			// string is returned.
			infoValue = serverInfo.getString(infoKey);
		} catch (JSONException e) {
			LanLog.e("--SDKLanServer--", "No serverInfokey: " + infoKey);
		}
		return infoValue;
	}
}
