/*
 * Callback base for SDK results. Every method has an empty body, so a subclass overrides only the
 * events it handles and the rest are ignored.
 */
package com.normerex.listener;

public abstract class LanPlatformListener {

	/** 初始化结果返回 */
	public void onInitializeResult(int state, String message) {
	}
	/** 登录结果返回 */
	public void loginResult(int state, String message){}
	/** 登出结果返回 */
	public void logoutResult(int state, String message) {}
	/** 切换账号结果返回 */
	public void switchAccountResult(int state, String message) {}
	
	/** 充值结果返回 */
	public void paymentResult(int state, String message){}
	/** 退出结果返回 */
	public void exitResult(int state, String message){}
	/** 从SDK到游戏 */
	public void leavePlatform(){}
	/**
	 * JsonDataCallBack reports only through loginResult, switchAccountResult and paymentResult.
	 */
	public void orderIDResult(int state, String message) {};
	public void onAntiAddictionResult(int state, String message){};
	public void onRealNameSignInResult(int state, String message){};
	public void userInitiativeLogoutResult(int state, String message){};
}
