package com.android.huawei.pay.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for Huawei's pay helper HuaweiPayUtil (not the original): the text that is signed,
 * every non-empty field but "sign" as key=value, sorted by key, joined with '&'.
 */
public class HuaweiPayUtil {
	public static String getSignData(Map<String, ?> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
			if ("sign".equals(e.getKey()) || e.getValue() == null || e.getValue().toString().length() == 0) {
				continue;
			}
			sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
