/*
 * Stand-in for the vivo account SDK's login page LoginActivity (not the real SDK): nothing is
 * drawn. Created, it finishes at once with RESULT_OK and "LoginResult" JSON (name, openid
 * "vivo-" + the account of standin.StandIn, authtoken made from it), or with RESULT_CANCELED
 * (and an empty result intent) when that account is empty.
 */
package com.vivo.account.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import standin.StandIn;

public class LoginActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String account = StandIn.account();
		Intent result = new Intent();
		if (account.isEmpty()) {
			setResult(RESULT_CANCELED, result);
		} else {
			try {
				result.putExtra("LoginResult", new JSONObject().put("name", account).put("openid", "vivo-" + account)
						.put("authtoken", "vivotoken-" + Integer.toHexString(account.hashCode())).toString());
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
