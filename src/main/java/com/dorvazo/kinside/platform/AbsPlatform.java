/*
 * Defines the contract that each channel adapter implements so the rest of the SDK can drive any
 * channel the same way: parameter setup, initialisation, activity lifecycle forwarding, login,
 * logout, payment, optional screens and role reporting. The two boolean flags start true and can
 * only be cleared by a subclass, through its protected setters. Callers read them through the
 * public getters to decide whether an order ID must be fetched and whether login must come before
 * pay. The has* queries pair with the action methods they name.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;

import org.json.JSONObject;

public abstract class AbsPlatform {
	public static final int INIT_LOCATION_APPLICATION = 0;
	public static final int INIT_LOCATION_ACTIVITY = 1;

	/**
	 * 有些平台不需要，子类调用这个方法
	 */
	private boolean isNeedGetOrderID = true;

	/**
	 * The field is private and this is its only writer, so once a subclass clears the flag it
	 * stays false for the life of the object.
	 */
	protected void setNotNeedOrderID() {
		isNeedGetOrderID = false;
	}

	public boolean isNeedGetOrderID() {
		return isNeedGetOrderID;
	}

	/*
	 * 默认需要登陆后才能支付，特殊情况，子类里调用setPayNotNeedLogin，可以标识不用登录就可支付
	 */
	private boolean isPayNeedLogin = true;

	/**
	 * Like setNotNeedOrderID, this is one-way: nothing can set the flag back to true.
	 */
	protected void setPayNotNeedLogin() {
		isPayNeedLogin = false;
	}

	public boolean isPayNeedLogin() {
		return isPayNeedLogin;
	}

	/**
	 * 设置参数
	 */
	public abstract void setParam(JSONObject paramObject, boolean isLandscape, boolean isDebug);

	/**
	 * 哪里调初始化 如果在Application，返回0，否则返回1
	 */
	public abstract int getInitLocation();

	public abstract String getPlatformID();

	public abstract String getPlatformVersion();

	/**
	 * 获取渠道的包名参数
	 */
	public abstract String PakgeName();

	/**
	 * 获取渠道的pcustom参数
	 */
	public abstract String Pcustom();

	/**
	 * 获取产品版本号
	 */
	public abstract String ProductVersion();

	public abstract boolean isLogin();

	public abstract void init(Application app, KPlatformInitCallback callback);

	public abstract void init(Activity activity, KPlatformInitCallback callback);

	public abstract void onStart(Activity activity);

	public abstract void onRestart(Activity activity);

	public abstract void onResume(Activity activity);

	public abstract void onPause(Activity activity);

	public abstract void onStop(Activity activity);

	public abstract void onDestory(Activity activity);

	public abstract void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);

	public abstract void login(KLoginCallback callback);

	public abstract void logout(KLogoutCallback callback);

	/**
	 * orderID and notifyUrl are passed next to payInfo rather than inside it. An implementation
	 * reports the outcome only through the given callback.
	 */
	public abstract void pay(String orderID, String notifyUrl,
			KPayInfo payInfo, KPayCallback callback);

	/**
	 * Paired with exitPage. Platform360 returns true here and implements exitPage by opening the
	 * SDK exit screen.
	 */
	public abstract boolean hasExitPage();

	public abstract void exitPage(KExitCallback callback);

	public abstract boolean hasUserCenter();

	public abstract void userCenter();

	public abstract void antiAddiction();

	public abstract void realNameSignIn();

	public abstract void showPausePage();

	public abstract boolean hasBBS();

	public abstract void enterBBS();

	public abstract boolean hasFeedBack();

	public abstract void userFeedBack();

	/**
	 * Each role hook receives the same KRoleInfo type; Platform360 leaves all four empty.
	 */
	public abstract void submitExtendData(final KRoleInfo roleInfo);

	public abstract void createRole(final KRoleInfo roleInfo);

	public abstract void roleUpgrade(final KRoleInfo roleInfo);

	public abstract void enterGame(final KRoleInfo roleInfo);

	public abstract void showBalance();
}
