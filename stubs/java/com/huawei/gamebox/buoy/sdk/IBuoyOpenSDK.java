package com.huawei.gamebox.buoy.sdk;

import android.app.Activity;

/** Stand-in for the Huawei (huaweiandroid) game box SDK's floating window (not the real SDK); {@link BuoyPlugin} implements it. */
public interface IBuoyOpenSDK {
	void init(Activity activity, InitParams params);

	void showSamllWindow(Activity activity);

	void hideSmallWindow(Activity activity);

	void hideBigWindow(Activity activity);

	void destroy(Activity activity);
}
