package com.iapppay.mpay.tools;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.StandIn;

/**
 * Stand-in for the IAppPay SDK's {@code PayRequest} (not the real SDK): the request's parameters
 * as "k=v&..." in the order added, signed by appending "&sign=" and the MD5 hex of that text
 * followed by the app key; isLegalSign checks such a text against a key.
 */
public class PayRequest {

	private static final String SIGN = "&sign=";
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void addParam(String key, Object value) {
		params.put(key, value);
	}

	public String genSignedUrlParamString(String appKey) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Object> e : params.entrySet()) {
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb + SIGN + StandIn.md5(sb + appKey);
	}

	public static boolean isLegalSign(String signed, String appKey) {
		int i = signed == null ? -1 : signed.lastIndexOf(SIGN);
		return i >= 0 && signed.substring(i + SIGN.length()).equals(StandIn.md5(signed.substring(0, i) + appKey));
	}
}
