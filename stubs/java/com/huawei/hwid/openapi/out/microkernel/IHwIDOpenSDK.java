package com.huawei.hwid.openapi.out.microkernel;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.hwid.openapi.out.IHwIDCallBack;

/** Stand-in for the Huawei (huaweiandroid) account SDK (not the real SDK); {@link HwIDPlugin} implements it. */
public interface IHwIDOpenSDK {
	void setLoginProxy(Activity activity, String appId, IHwIDCallBack callBack, Bundle options);

	void login(Bundle options);

	void logout();

	void releaseResouce();
}
