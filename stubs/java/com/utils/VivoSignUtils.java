/*
 * Stand-in for vivo's signing helper VivoSignUtils (not vivo's code; a small working
 * replacement). The signature is the MD5 hex of the non-empty parameters other than
 * "signature" and "signMethod", sorted by name and joined as name=value with '&', followed by
 * '&' and the MD5 hex of the key.
 */
package com.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import standin.StandIn;

public final class VivoSignUtils {

	private VivoSignUtils() {
	}

	/** The signature of params under key. */
	public static String sign(Map<String, String> params, String key) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty() || e.getKey().equals("signature")
					|| e.getKey().equals("signMethod")) continue;
			s.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return StandIn.md5(s.append(StandIn.md5(key)).toString());
	}

	/** The request query: every non-empty parameter URL-encoded, then the signature. */
	public static String buildReq(Map<String, String> params, String key) {
		StringBuilder q = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty()) continue;
			q.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8)).append('&');
		}
		return q.append("signature=").append(sign(params, key)).toString();
	}
}
