package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import standin.StandIn;

/**
 * Stand-in for the Qihoo 360 game SDK's entry point (not the real SDK). It answers each intent by
 * its "function_code" extra, posted to the main looper, with the JSON the Platform360 adapter
 * reads; no screen is drawn. Login (257, 258): error_code 0 and an access token made from
 * {@link StandIn#account()}, or error_code -1 (cancelled) when it is empty. Pay (1025): error_code
 * -1 (cancelled) unless {@link StandIn#paid}, then 0. Exit page (2050): which {@link #exitWhich}.
 * Anti-addiction (2052): the queried user as an adult (status 2), or error_code 1 without a
 * token. Real-name sign-in (260) and the float bar (2053): error_code 0.
 */
public final class Matrix {

	/** What the user picks on the exit page: 2 (exit), 1 (forum) or -1 (cancel); a test may set it. */
	public static int exitWhich = 2;

	/** The last intent handed to invokeActivity or execute, for tests to read. */
	public static Intent lastIntent;

	private Matrix() {
	}

	public static void init(Activity activity) {
	}

	public static void destroy(Activity activity) {
	}

	public static void invokeActivity(Activity activity, Intent intent, IDispatcherCallback callback) {
		execute(activity, intent, callback);
	}

	public static void execute(Activity activity, Intent intent, final IDispatcherCallback callback) {
		lastIntent = intent;
		final String answer;
		try {
			answer = answer(intent.getIntExtra("function_code", 0), intent);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onFinished(answer);
			}
		});
	}

	/** The access token that sign-in gives account: "360at-" + account + "-" + 16 hex digits of its SHA-256. */
	private static String token(String account) {
		try {
			byte[] d = MessageDigest.getInstance("SHA-256").digest(("qihoo:" + account).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < 8; i++) hex.append(String.format("%02x", d[i]));
			return "360at-" + account + "-" + hex;
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String answer(int functionCode, Intent intent) throws JSONException {
		JSONObject res = new JSONObject();
		switch (functionCode) {
		case 257:
		case 258: {
			String account = StandIn.account();
			if (account.isEmpty()) return res.put("error_code", -1).put("error_msg", "login cancelled").toString();
			return res.put("error_code", 0).put("data", new JSONObject().put("access_token", token(account))).toString();
		}
		case 1025:
			return StandIn.paid ? res.put("error_code", 0).put("error_msg", "paid").toString()
					: res.put("error_code", -1).put("error_msg", "pay cancelled").toString();
		case 2050:
			return res.put("which", exitWhich).toString();
		case 2052: {
			String tokenExtra = intent.getStringExtra("access_token");
			if (tokenExtra == null || tokenExtra.isEmpty()) return res.put("error_code", 1).toString();
			JSONObject user = new JSONObject().put("qid", String.valueOf(intent.getStringExtra("qihoo_user_id"))).put("status", 2);
			return res.put("error_code", 0).put("content", new JSONObject().put("ret", new JSONArray().put(user))).toString();
		}
		default: // 260 real-name sign-in, 2053 float bar
			return res.put("error_code", 0).toString();
		}
	}
}
