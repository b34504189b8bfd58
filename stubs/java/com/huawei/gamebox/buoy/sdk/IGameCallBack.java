package com.huawei.gamebox.buoy.sdk;

/** Stand-in for the Huawei (huaweiandroid) game box SDK's floating-window callback (not the real SDK). */
public interface IGameCallBack {
	void onUpdateError(int code);

	void onUpdateCheckFinished(UpdateInfo info);

	void onShowSuccssed();

	void onShowFailed(int code);

	void onInitSuccessed();

	void onInitStarted();

	void onInitFailed(int code);

	void onHidenSuccessed();

	void onHidenFailed(int code);

	void onDestoryed();
}
