/*
 * Sends an activity's restart event to Kinside when sdkType is "kinside", through a Handler that
 * reads the stored context later, when the message runs.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.dorvazo.kinside.Kinside;

public class LanOnRestart {
	private static Context mContext;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onRestart((Activity) mContext);
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnRestart(Context context) {
		mContext = context;
		switch (PlatformBean.sdkType) {
		case "kinside":
			handler.sendEmptyMessage(0);
			break;
		default:
			// Message 1 has no case in the handler, so other sdk types get no restart call at all.
			handler.sendEmptyMessage(1);
			break;
		}
	}

}
