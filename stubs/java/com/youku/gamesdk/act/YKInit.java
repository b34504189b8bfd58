package com.youku.gamesdk.act;

import android.app.Activity;

import com.youku.gamesdk.data.Bean;

/**
 * Stand-in for the Youku game SDK's {@code YKInit} (not the real SDK): init answers success on
 * the main looper when it was given an activity, and fails otherwise.
 */
public class YKInit {

	private final Activity activity;

	public YKInit(Activity activity) {
		this.activity = activity;
	}

	public void init(final YKCallBack callBack) {
		YKPlatform.post(new Runnable() {
			public void run() {
				if (activity != null) callBack.onSuccess(new Bean());
				else callBack.onFailed("no activity");
			}
		});
	}
}
