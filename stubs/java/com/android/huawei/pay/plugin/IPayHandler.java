package com.android.huawei.pay.plugin;

import java.util.Map;

/**
 * Stand-in for Huawei's pay result handler (not the original): returnCode "0" with errMsg
 * "success" is paid, the rest signed by the pay service.
 */
public interface IPayHandler {
	void onFinish(Map<String, String> payResp);
}
