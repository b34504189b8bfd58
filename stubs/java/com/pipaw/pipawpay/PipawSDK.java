package com.pipaw.pipawpay;

import android.app.Activity;

import com.ppw.util.Md5Util;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for the Pipaw (pipawandroid) SDK (not the real SDK); nothing is drawn. Login answers
 * with the account of {@link StandIn#account()} (2001, username = account, sid derived from it),
 * or 2002 when it is empty. Pay checks the merchant sign as Pipaw's server would (MD5 of the
 * request fields and the merchant key, here read from the game's kinside.cfg) and answers 1000
 * (unpaid) unless {@link StandIn#paid} is set and the sign is right, then 1001.
 */
public class PipawSDK {
	private static final PipawSDK INSTANCE = new PipawSDK();

	public static PipawSDK getInstance() {
		return INSTANCE;
	}

	public void login(Activity activity, String merchantId, String merchantAppId, String appId,
			PipawLoginListener listener) {
		String account = StandIn.account();
		if (account.length() == 0) {
			listener.callback(2002, null);
			return;
		}
		try {
			listener.callback(2001, new JSONObject().put("username", account)
					.put("sid", "ppw-sid-" + Md5Util.getMd5(account)).put("time", "1400000000").toString());
		} catch (Exception e) {
			listener.callback(2002, null);
		}
	}

	public void pay(Activity activity, PipawPayRequest r, PipawPayListener listener) {
		String expected = Md5Util.getMd5(r.merchantId + r.merchantAppId + r.appId + r.payerId
				+ r.exOrderNo + r.subject + r.price + r.extraParam + merchantKey(activity));
		boolean ok = StandIn.paid && expected.equals(r.sign);
		listener.callback(ok ? 1001 : 1000, ok ? r.exOrderNo : null);
	}

	private static String merchantKey(Activity activity) {
		try {
			InputStream in = activity.getAssets().open("kinside.cfg");
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(text).getJSONObject("pipawandroid").getString("PrivateKey");
		} catch (Exception e) {
			return null;
		}
	}
}
