package com.ppw.util;

import standin.StandIn;

/**
 * Stand-in for Pipaw's Md5Util helper (not the original): the lowercase hex MD5 of the text's
 * UTF-8 bytes.
 */
public class Md5Util {
	public static String getMd5(String text) {
		return StandIn.md5(text);
	}
}
