/*
 * Routes an activity's stop event through a Handler after saving the context. For "kinside" the
 * event goes to Kinside; for any other sdkType it goes to LanPlatform.mActivityAdPage.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.platform.LanPlatform;
import com.dorvazo.kinside.Kinside;

public class LanOnStop {
	private static Context mContext ;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onStop((Activity) mContext);
				break;
			case 1: 
				// Unlike the pause and resume paths, only mActivityAdPage is told here;
				// mActivityAnalytics gets no stop call.
				LanPlatform.mActivityAdPage.onStop();
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnStop(Context context) {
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
