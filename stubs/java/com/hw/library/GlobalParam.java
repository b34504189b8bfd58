package com.hw.library;

import com.android.huawei.pay.plugin.IHuaweiPay;
import com.huawei.gamebox.buoy.sdk.IBuoyOpenSDK;
import com.huawei.hwid.openapi.out.microkernel.IHwIDOpenSDK;

/**
 * Stand-in for the Huawei demo's helper GlobalParam (not the original): the loaded plugins, set by
 * {@link GameBoxUtil}.
 */
public class GlobalParam {
	public static IBuoyOpenSDK hwBuoy;
	public static IHwIDOpenSDK hwId;
	public static IHuaweiPay hwPay;
}
