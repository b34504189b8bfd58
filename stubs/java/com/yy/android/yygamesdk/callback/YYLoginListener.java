package com.yy.android.yygamesdk.callback;

import com.yy.android.yygamesdk.entity.SdkErrCode;
import com.yy.android.yygamesdk.entity.YYAccountInfo;

/**
 * Stand-in for the YY game SDK's {@code YYLoginListener} (not the real SDK).
 */
public interface YYLoginListener {

	void OnLoginFinish(SdkErrCode code, String desc, YYAccountInfo accountInfo);
}
