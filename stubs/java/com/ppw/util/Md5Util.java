package com.ppw.util;

import java.security.MessageDigest;

/**
 * Stand-in for Pipaw's Md5Util helper (not the original): the lowercase hex MD5 of the text's
 * UTF-8 bytes.
 */
public class Md5Util {
	public static String getMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
