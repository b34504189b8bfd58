/*
 * Passes an activity's pause event on through a Handler after saving the context in a static
 * field. An sdkType of "kinside" sends message 0 to Kinside; any other value sends message 1.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.platform.LanPlatform;
import com.dorvazo.kinside.Kinside;

public class LanOnPause {
	private static Context mContext;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onPause((Activity)mContext);
				break;
			case 1: 
				// On the non-Kinside path, both LanPlatform objects are paused, mActivityAdPage
				// first and then mActivityAnalytics.
				LanPlatform.mActivityAdPage.onPause();
				LanPlatform.mActivityAnalytics.onPause();
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnPause(Context context) {
		mContext = context;
		switch (PlatformBean.sdkType) {
		case "kinside":
			handler.sendEmptyMessage(0);
			break;
		default:
			handler.sendEmptyMessage(1);
			break;
		}
	}

}
