/*
 * Routes an activity's destroy event through a Handler, saving the context first. For sdkType
 * "kinside" the event goes to Kinside; for any other value it goes to LanPlatform.mActivityAdPage.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.normerex.platform.LanPlatform;
import com.dorvazo.kinside.Kinside;

public class LanOnDestroy {
	private static Context mContext ;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onDestroy(
						(Activity) mContext);
				break;
			case 1:
				// This is the non-Kinside path; LanPlatform.mActivityAdPage must already be set
				// before the message runs.
				LanPlatform.mActivityAdPage.onDestroy();
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnDestroy(Context context) {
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
