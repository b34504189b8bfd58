package com.yy.android.yygamesdk.callback;

import com.yy.android.yygamesdk.entity.PayStatusCode;
import com.yy.android.yygamesdk.entity.YYPayResult;

/**
 * Stand-in for the YY game SDK's {@code YYPayListener} (not the real SDK).
 */
public interface YYPayListener {

	void OnStep(PayStatusCode step, String info, String sdkOrderId);

	void OnFinish(YYPayResult result);
}
