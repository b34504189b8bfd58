/*
 * Stand-in for vivo's signing helper VivoSignUtils (not vivo's code; a small working
 * replacement). The signature is the MD5 hex of the non-empty parameters other than
 * "signature" and "signMethod", sorted by name and joined as name=value with '&', followed by
 * '&' and the MD5 hex of the key.
 */
package com.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class VivoSignUtils {

	private VivoSignUtils() {
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The signature of params under key. */
	public static String sign(Map<String, String> params, String key) {
		StringBuilder s = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getValue() == null || e.getValue().isEmpty() || e.getKey().equals("signature")
					|| e.getKey().equals("signMethod")) continue;
			s.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return md5(s.append(md5(key)).toString());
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
