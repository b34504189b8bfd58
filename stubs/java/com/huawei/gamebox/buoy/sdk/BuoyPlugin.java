package com.huawei.gamebox.buoy.sdk;

import android.app.Activity;

/**
 * Stand-in for the Huawei (huaweiandroid) game box plugin behind {@link IBuoyOpenSDK} (not the
 * real SDK): nothing is drawn; {@link #params} and {@link #window} record what the game asked.
 */
public class BuoyPlugin implements IBuoyOpenSDK {
	public InitParams params;
	/** "none", "small", "hidden" or "destroyed". */
	public String window = "none";

	public void init(Activity activity, InitParams params) {
		this.params = params;
		params.callBack.onInitStarted();
		params.callBack.onInitSuccessed();
	}

	public void showSamllWindow(Activity activity) { window = "small"; }

	public void hideSmallWindow(Activity activity) { window = "hidden"; }

	public void hideBigWindow(Activity activity) { }

	public void destroy(Activity activity) { window = "destroyed"; }
}
