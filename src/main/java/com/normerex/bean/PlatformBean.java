/*
 * Holds global platform settings as public static strings, together with the integer result codes
 * passed to callbacks. The codes are grouped so that the tens digit marks the kind of event, for
 * example 31 to 34 for payment and 11 to 13 for login.
 */
package com.normerex.bean;

public class PlatformBean {
	public static String platformName="";
	public static String platformKey="";
	public static String platformVersion="";
	public static String platformUrl="";

	public static String AppID="";
	public static String AppKey="";

	/**
	 * The lifecycle classes switch on this value: "kinside" routes calls to Kinside, and anything
	 * else, including the default empty string, takes the other branch. It must not be null,
	 * because a switch on a null String throws NullPointerException.
	 */
	public static String sdkType="";
	public static String ksIsLandScape="";

	//回调
	public static final int ANTI_STATE_NOMESSAGE = 51; // 无账号信息
	public static final int ANTI_STATE_NONAGE = 52; // 未成年
	public static final int ANTI_STATE_ADULTHOOD = 53; //已成年
	public static final int REAL_NAME_SIGNIN_OVER = 54; // 实名认证通知
	//初始化回调
	public static final int INIT_STATUS_SUCC = 1; // 初始化成功
	public static final int INIT_STATUS_ERROR = 2; // 初始化失败
	
	//登录回调
	public static final int LOGIN_STATUS_SUCC = 11; // 登录成功
	public static final int LOGIN_STATUS_ERROR = 12; // 登录失败
	public static final int LOGIN_STATUS_CANCEL = 13; // 登录取消
	
	//登出回调
	public static final int LOGINOUT_STATUS_SUCC = 21; // 登出成功
	public static final int LOGINOUT_STATUS_ERROR = 22; // 登出失败
	
	//支付回调
	public static final int PAYMENT_STATUS_SUCC = 31; // 支付成功	
	public static final int PAYMENT_STATUS_ERROR = 32; // 支付失败
	public static final int PAYMENT_STATUS_CLOSE = 33; //支付关闭
	public static final int PAYMENT_STATUS_SUBMIT = 34; //提交订单成功，等待处理
	//退出界面回调
	public static final int  EXIT_ENTER_BBS = 41; //进入论坛
	public static final int  EXIT_EXIT = 42; //退出游戏
	//切换账号回调
	public static final int SWITCH_ACCOUNT_SUCC = 61; //切换账号成功
	public static final int SWITCH_ACCOUNT_FAIL = 62; //切换账号失败
	//联运登出回调
	public static final int USER_INITIATIVE_LOGOUT_SUCC = 71;// 联运登出成功
}
