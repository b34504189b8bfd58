/*
 * Passes an activity's resume event through a Handler, storing the context in a static field
 * first. For "kinside" it is sent to Kinside; for any other sdkType it is sent to the two
 * LanPlatform objects.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.platform.LanPlatform;
import com.dorvazo.kinside.Kinside;

public class LanOnResume {
	private static Context mContext;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onResume((Activity)mContext);
				break;
			case 1: 
				LanPlatform.mActivityAdPage.onResume();
				// Resumes in the same order used by LanOnPause: mActivityAdPage first, then
				// mActivityAnalytics.
				LanPlatform.mActivityAnalytics.onResume();
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnResume(Context context) {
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
