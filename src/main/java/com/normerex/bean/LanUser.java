/*
 * Keeps the signed-in user's fields as public statics that other code sets directly, and
 * serializes all of them into one JSON string on request.
 */
package com.normerex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class LanUser {
	public static String uid = "";
	public static String pid = "";
	public static String avatar = "";
	public static String sign = "";
	public static String token = "";
	public static String email = "";
	public static String ext = "";
	public static String username = "";
	public static String nickname = "";

	/**
	 * Returns a JSON object string with the nine fields under their own names; fields never set
	 * come out as empty strings, and a field set to null is left out, since put with a null value
	 * removes the key.
	 */
	public static String getLanUserAll() {
		JSONObject lanUserJsonObj = new JSONObject();
		try {
			lanUserJsonObj.put("uid", uid);
			lanUserJsonObj.put("pid", pid);
			lanUserJsonObj.put("avatar", avatar);
			lanUserJsonObj.put("sign", sign);
			lanUserJsonObj.put("token", token);
			lanUserJsonObj.put("email", email);
			lanUserJsonObj.put("ext", ext);
			lanUserJsonObj.put("username", username);
			lanUserJsonObj.put("nickname", nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lanUserJsonObj.toString();

	}
}
