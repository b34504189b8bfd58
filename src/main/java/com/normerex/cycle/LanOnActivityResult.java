/*
 * Forwards an activity result to Kinside through a Handler. The static method saves the four
 * arguments in static fields and then posts a message; the handler reads the fields back when that
 * message runs.
 */
package com.normerex.cycle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.normerex.bean.PlatformBean;
import com.dorvazo.kinside.Kinside;

public class LanOnActivityResult {
	private static Context mContext;
	private static int mRequestCode ;
	private static int mResultCode ;
	private static Intent mData ;

	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that first
	 * loads this class. The fields are read only when the message runs, so a later call before
	 * then overwrites them.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// The stored context must be an Activity, or this cast throws ClassCastException.
				Kinside.getInstance().onActivityResult((Activity)mContext, mRequestCode, mResultCode, mData);
				break;
			default:
				break;

			}
		};
	};


	/**
	 * Stores the arguments and posts message 0 for "kinside", which hands them to Kinside, or 1
	 * otherwise, which is ignored.
	 */
	public static void lanOnActivityResult(Context context,int requestCode ,int resultCode,Intent data) {
		mContext = context;
		mRequestCode = requestCode;
		mResultCode = resultCode;
		mData = data;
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
