/*
 * Forwards an activity's start event to Kinside when sdkType is "kinside", going through a Handler
 * that reads the saved context later.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.dorvazo.kinside.Kinside;

public class LanOnStart {
	private static Context mContext ;
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Kinside.getInstance().onStart((Activity)mContext);
				break;
			default:
				break;

			}
		};
	};

	public static void lanOnStart(Context context) {
		mContext = context;
		switch (PlatformBean.sdkType) {
		case "kinside":
			handler.sendEmptyMessage(0);
			break;
		default:
			// Message 1 matches only the default case, so for other sdk types nothing is started.
			handler.sendEmptyMessage(1);
			break;
		}
	}

}
