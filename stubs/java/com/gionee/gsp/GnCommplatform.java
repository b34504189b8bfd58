package com.gionee.gsp;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gionee.gsp.service.account.sdk.listener.IGnUiListener;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the Amigo (Gionee) SDK's platform entry, not the real SDK; it draws nothing and
 * contacts nothing. Login completes with u = "amigo-" + {@link StandIn#account()}, pid, as (the
 * token), tn and na made from it, cancels when the account is empty, and errs before init.
 */
public class GnCommplatform {

	private static GnCommplatform instance;
	private String apiKey = "";

	public static GnCommplatform getInstance(Context context) {
		if (instance == null) instance = new GnCommplatform();
		return instance;
	}

	public void init(Context context, GnEType type, String apiKey) {
		this.apiKey = apiKey == null ? "" : apiKey;
	}

	public void loginAccount(Activity activity, int requestCode, boolean showWelcome, final IGnUiListener listener) {
		final String account = StandIn.account();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (apiKey.isEmpty()) {
					listener.onError(new IllegalStateException("not initialized"));
				} else if (account.isEmpty()) {
					listener.onCancel();
				} else {
					JSONObject o = new JSONObject();
					try {
						o.put("u", "amigo-" + account).put("pid", "amigo-p-" + account)
								.put("as", "amigo-token-" + account)
								.put("tn", "").put("na", account);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
					listener.onComplete(o);
				}
			}
		});
	}
}
