/*
 * Keeps one set of payment details, parsed from a JSON string, and returns single values from it
 * by key. parsePayInfo has to run before getPayInfo, because the lookup reads the object that the
 * parse stored.
 */
package com.normerex.bean;

import android.util.Log;

import com.normerex.util.LanLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LanPay {
	private static LanPay lanPay = null;
	/**
	 * Static, so every LanPay instance shares the last object parsed successfully; a failed parse
	 * leaves the older object in place.
	 */
	private static JSONObject payInfo;

	public LanPay() {

	}

	public static LanPay getInstance() {

		synchronized (LanPay.class) {
			if (lanPay == null) {
				lanPay = new LanPay();
			}
		}
		return lanPay;
	}

	public void parsePayInfo(String infoJson) {
		try {
			payInfo = new JSONObject(infoJson);

		} catch (JSONException e) {
			LanLog.e("--SDKLanPay--", "parsePayInfo error: " + Log.getStackTraceString(e));
		}
	}
	public String getPayInfo(String infoKey) {
	String infoValue = "";
		try {
			// A missing key throws JSONException, so the caller gets the empty string and a log
			// line instead of an exception.
			infoValue = payInfo.getString(infoKey);
		} catch (JSONException e) {
			LanLog.e("--SDKLanPay--", "No payInfokey: " + infoKey);
		}
		return infoValue;
	}
}
