package com.dorvazo.kinside.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads assets/kinside.cfg, one JSON object: "key" (the sign key shared with the server), "url"
 * (the server root), "platforms" (the platform ids in the order findPlatform tries them) and, under
 * each platform id, the parameters that its adapter's setParam reads. Also maps each platform id
 * to a class of its channel SDK and to its adapter class.
 */
public final class KinsideParamUtil {

	/** Endpoint, relative to the server root, that checks a platform's parameters in debug runs. */
	public static final String CONFVERIFY = "confverify.php";

	private static final String KEY_KEY = "key";
	private static final String KEY_URL = "url";
	private static final String KEY_PLATFORMS = "platforms";
	private static final String PLATFORM_SUFFIX = "_PLATFORM";
	private static final String ADAPTER_PACKAGE = "com.dorvazo.kinside.platform.";

	/**
	 * Platform id to a class of that channel's SDK, and platform id + "_PLATFORM" to the adapter.
	 */
	private static final Map<String, String> CLASS_NAMES = new HashMap<String, String>();

	static {
		put("qihooandroid", "com.qihoo.gamecenter.sdk.matrix.Matrix", "Platform360");
		put("g5wanandroid", "com.fgwansdk.FGwan", "Platform37MXZ");
		put("threegandroid", "com.jiubang.game2324.Game2324Manager", "Platform3G");
		put("amigoplayandroid", "com.gionee.gsp.GnCommplatform", "PlatformAmigo");
		put("anzhiandroid", "com.anzhi.usercenter.sdk.AnzhiUserCenter", "PlatformAnZhi");
		put("bdydandroid", "com.duoku.platform.DkPlatform", "PlatformBDYX");
		put("baofengyyandroid", "com.baofeng.game.sdk.BFGameSDK", "PlatformBaoFeng");
		put("djandroid", "com.downjoy.Downjoy", "PlatformDCN");
		put("huaweiandroid", "com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK", "PlatformHW");
		put("gfanandroid", "com.mappn.sdk.uc.GfanUCenter", "PlatformJF");
		put("mzwandroid", "com.muzhiwan.sdk.login.MzwApiFactory", "PlatformMZW");
		put("ndandroid", "com.nd.commplatform.NdCommplatform", "PlatformND");
		put("oppoandroid", "com.nearme.gamecenter.open.api.GameCenterSDK", "PlatformOPPO");
		put("ppsandroid", "com.pps.sdk.platform.PPSPlatform", "PlatformPPS");
		put("pipawandroid", "com.pipaw.pipawpay.PipawSDK", "PlatformPPW");
		put("qidianandroid", "com.donggao.game.library.api.GameApi", "PlatformQidian");
		put("sinaandroid", "cn.sina.youxi.pay.sdk.Wyx", "PlatformSina");
		put("sogouandroid", "com.sogou.gamecenter.sdk.SogouGamePlatform", "PlatformSoGou");
		put("ucandroid", "cn.uc.gamesdk.UCGameSDK", "PlatformUC");
		put("vivoandroid", "com.vivo.account.base.activity.LoginActivity", "PlatformVIVO");
		put("wdjandroid", "com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi", "PlatformWDJ");
		put("miandroid", "com.xiaomi.gamecenter.sdk.MiCommplatform", "PlatformXMI");
		put("youkuandroid", "com.youku.gamesdk.act.YKPlatform", "PlatformYK");
		put("yyandroid", "com.yy.android.yygamesdk.YYGameSdk", "PlatformYY");
		put("yyhandroid", "com.appchina.usersdk.AccountManager", "PlatformYYH");
		put("youmiandroid", "net.umipay.android.UmiPaySDKManager", "PlatformYoumi");
		put("jodoandroid", "com.jodo.paysdk.JodoPlaySDKManager", "PlatformZHUODONG");
		put("cmgeandroid", "com.zz.sdk.SDKManager", "PlatformZSY");
	}

	private KinsideParamUtil() {
	}

	private static void put(String platformId, String sdkClass, String adapterSimpleName) {
		CLASS_NAMES.put(platformId, sdkClass);
		CLASS_NAMES.put(platformId + PLATFORM_SUFFIX, ADAPTER_PACKAGE + adapterSimpleName);
	}

	/**
	 * Parses the whole stream (UTF-8) as one JSON object. The stream is left open for the caller.
	 * Returns null when the stream is null, can't be read, or doesn't hold a JSON object.
	 */
	public static JSONObject getRootObject(InputStream inputStream) {
		if (inputStream == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = inputStream.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			String text = out.toString("UTF-8").trim();
			// A leading byte order mark would make the text unparseable.
			if (text.startsWith("\uFEFF")) {
				text = text.substring(1).trim();
			}
			if (text.length() == 0) {
				return null;
			}
			return new JSONObject(text);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the "platforms" ids in config order, or null when the root is null, has no
	 * "platforms" array, or the array is empty. Empty entries are dropped.
	 */
	public static List<String> getPlatforms(JSONObject rootObject) {
		if (rootObject == null) {
			return null;
		}
		JSONArray array = rootObject.optJSONArray(KEY_PLATFORMS);
		if (array == null) {
			return null;
		}
		List<String> platforms = new ArrayList<String>();
		for (int i = 0; i < array.length(); i++) {
			String platform = array.optString(i, "").trim();
			if (platform.length() > 0) {
				platforms.add(platform);
			}
		}
		return platforms.isEmpty() ? null : platforms;
	}

	/**
	 * Returns the parameter object stored under platformId, or null when the root or id is null,
	 * the id is not in platforms (when platforms is given), or no object is stored under it.
	 */
	public static JSONObject getPlatformBean(JSONObject rootObject, List<String> platforms,
			String platformId) {
		if (rootObject == null || platformId == null) {
			return null;
		}
		if (platforms != null && !platforms.contains(platformId)) {
			return null;
		}
		return rootObject.optJSONObject(platformId);
	}

	/** Returns the shared sign key ("key"), or null when the root is null or has none. */
	public static String getKKEY(JSONObject rootObject) {
		return getNonEmptyString(rootObject, KEY_KEY);
	}

	/**
	 * Returns the server root ("url") without trailing slashes, so that url + "/" + endpoint is
	 * well formed; null when the root is null or has none.
	 */
	public static String getUrl(JSONObject rootObject) {
		String url = getNonEmptyString(rootObject, KEY_URL);
		if (url == null) {
			return null;
		}
		while (url.endsWith("/")) {
			url = url.substring(0, url.length() - 1);
		}
		return url;
	}

	/**
	 * Returns the "data" form field posted to the CONFVERIFY endpoint: a copy of the platform's
	 * parameter object with "url" (the endpoint it is posted to) added, as JSON text. A null bean
	 * gives an object holding only "url".
	 */
	public static String getVERIFY(JSONObject platformBean, String url) {
		JSONObject verify;
		try {
			verify = platformBean == null ? new JSONObject()
					: new JSONObject(platformBean.toString());
			verify.put(KEY_URL, url == null ? "" : url);
		} catch (JSONException e) {
			e.printStackTrace();
			verify = new JSONObject();
		}
		return verify.toString();
	}

	/**
	 * For a platform id, returns a class of that channel's SDK, whose presence shows the channel is
	 * in the build; for a platform id + "_PLATFORM", returns the adapter class. Returns null for
	 * anything else.
	 */
	public static String getClassName(String name) {
		return name == null ? null : CLASS_NAMES.get(name);
	}

	private static String getNonEmptyString(JSONObject rootObject, String key) {
		if (rootObject == null || rootObject.isNull(key)) {
			return null;
		}
		String value = rootObject.optString(key, "").trim();
		return value.length() == 0 ? null : value;
	}
}
