package com.android.huawei.pay.plugin;

import android.app.Activity;

import java.util.Map;

/** Stand-in for Huawei's pay plugin (not the original); {@link PayPlugin} implements it. */
public interface IHuaweiPay {
	void startPay(Activity activity, Map<String, Object> params, IPayHandler handler);
}
