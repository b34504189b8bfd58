/*
 * Stand-in for vivo's payment page PaymentActivity (not the real SDK): nothing is drawn and
 * nothing is contacted. Created with "payment_params", it finishes at once with a "pay_info"
 * bundle for that transNo: result_code "6001" (the user cancelled) unless a test set
 * standin.StandIn.paid, then "9000" with pay_result true.
 */
package com.bbkmobile.iqoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import standin.StandIn;

public class PaymentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("payment_params");
		boolean paid = StandIn.paid && params != null;
		Bundle info = new Bundle();
		info.putString("transNo", params == null ? null : params.getString("transNo"));
		info.putBoolean("pay_result", paid);
		info.putString("result_code", paid ? "9000" : "6001");
		info.putString("pay_msg", paid ? "paid" : "cancelled");
		setResult(RESULT_OK, new Intent().putExtra("pay_info", info));
		finish();
	}
}
