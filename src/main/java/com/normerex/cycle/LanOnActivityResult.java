package com.normerex.cycle;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.normerex.bean.PlatformBean;

public class LanOnActivityResult {
	private static Context mContext;
	private static int mRequestCode ;
	private static int mResultCode ;
	private static Intent mData ;

	static Handler iapHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			default:
				break;

			}
		};
	};


	/**
	 * Only stores the arguments and posts message 0 for "kinside", 1 otherwise. The handler has no
	 * case for either.
	 */
	public static void lanOnActivityResult(Context context,int requestCode ,int resultCode,Intent data) {
		mContext = context;
		mRequestCode = requestCode;
		mResultCode = resultCode;
		mData = data;
		switch (PlatformBean.sdkType) {
		case "kinside":
			iapHandler.sendEmptyMessage(0);
			break;
		default:
			iapHandler.sendEmptyMessage(1);
			break;
		}
	}

}
