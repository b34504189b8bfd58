package com.android.huawei.pay.plugin;

import android.app.Activity;

import com.android.huawei.pay.util.HuaweiPayUtil;
import com.android.huawei.pay.util.Rsa;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONObject;

import standin.StandIn;

/**
 * Stand-in for Huawei's pay plugin behind {@link IHuaweiPay} (not the original); nothing is drawn.
 * It plays the pay service with the key pair of the game's kinside.cfg ("huaweiandroid"): a
 * request whose sign (over amount, applicationID, productDesc, productName, requestId, userID)
 * does not verify answers returnCode "30005"; an unpaid one (unless {@link StandIn#paid}) answers
 * "30000"; a paid one answers "0"/"success" with an order id, signed. {@link #lastRequest} is
 * what the game sent.
 */
public class PayPlugin implements IHuaweiPay {
	private static final String[] SIGNED = { "amount", "applicationID", "productDesc", "productName",
			"requestId", "userID" };
	public static Map<String, Object> lastRequest;

	public void startPay(Activity activity, Map<String, Object> params, IPayHandler handler) {
		lastRequest = params;
		Map<String, String> resp = new HashMap<String, String>();
		Map<String, Object> signed = new HashMap<String, Object>();
		for (String key : SIGNED) {
			signed.put(key, params.get(key));
		}
		JSONObject keys = keys(activity);
		if (keys == null || !Rsa.doCheck(HuaweiPayUtil.getSignData(signed), (String) params.get("sign"),
				keys.optString("PublicKey"))) {
			resp.put("returnCode", "30005");
			resp.put("errMsg", "sign error");
		} else if (!StandIn.paid) {
			resp.put("returnCode", "30000");
			resp.put("errMsg", "cancel");
		} else {
			resp.put("errMsg", "success");
			resp.put("amount", String.valueOf(params.get("amount")));
			resp.put("requestId", String.valueOf(params.get("requestId")));
			resp.put("orderID", "hw-" + params.get("requestId"));
			resp.put("sign", Rsa.sign(HuaweiPayUtil.getSignData(resp), keys.optString("PrivateKey")));
			resp.put("returnCode", "0");
		}
		handler.onFinish(resp);
	}

	private static JSONObject keys(Activity activity) {
		try {
			InputStream in = activity.getAssets().open("kinside.cfg");
			String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(text).getJSONObject("huaweiandroid");
		} catch (Exception e) {
			return null;
		}
	}
}
