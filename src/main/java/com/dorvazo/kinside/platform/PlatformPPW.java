/*
 * Connects the AbsPlatform contract to PipawSDK for login and payment. setParam reads the
 * merchant, app and platform identifiers and a signing key from the JSON config, and
 * init(Activity) stores the activity that login and pay later hand to the SDK, so both must run
 * before those calls. login maps the listener's status codes (2000, 2001, 2002) onto the
 * KLoginCallback and the isLogin flag, while onResume reports a still-pending login as failed. pay
 * builds a PipawPayRequest, signs it with an MD5 of its fields plus the key, and maps pay statuses
 * 1000 and 1001 onto the KPayCallback.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.pipaw.pipawpay.PipawLoginListener;
import com.pipaw.pipawpay.PipawPayListener;
import com.pipaw.pipawpay.PipawPayRequest;
import com.pipaw.pipawpay.PipawSDK;
import com.ppw.util.Md5Util;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformPPW extends AbsPlatform {
	/**
	 * Filled in order by setParam; getString throws on a missing key, so every later field stays
	 * null, e.g. without "AppId" both appid and privatekey remain null.
	 */
	private String merchantid;
	private String merchantappid;
	private String appid;
	private String privatekey; // 密钥
	/**
	 * Pending login callback, kept so onResume can report a login the user left; cleared once the
	 * SDK reports success or status 2002.
	 */
	private KLoginCallback loginCallback = null;
	/**
	 * Set true only on status 2001; cleared on status 2000, status 2002 and logout.
	 */
	private boolean isLogin;
	private Activity mActivity;

	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		try {
			merchantid = param.getString("MerchantId");
			merchantappid = param.getString("MerchantAppId");
			appid = param.getString("AppId");
			privatekey = param.getString("PrivateKey");
			Log.e("Kinside", "merchantid:"+merchantid+" merchantappid:"+merchantappid+" appid:"+appid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void init(Application app, KPlatformInitCallback callback) {
	}

	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		// No SDK call is made here; the activity is only kept for login and pay, and success is
		// reported at once.
		mActivity = activity;
		Log.e("Kinside", "初始化"+mActivity.toString());
		callback.initSuccess();
	}

	@Override
	public int getInitLocation() {

		// Makes the framework call the Activity overload of init rather than the Application one.
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public void login(final KLoginCallback callback) {
		loginCallback = callback;
		PipawSDK.getInstance().login(mActivity, merchantid, merchantappid, appid, new PipawLoginListener() {

			@Override
			public void callback(int status, String result) {
				// Status 2000 only clears the flag and leaves loginCallback set, so no result is
				// sent here and the next onResume reports the failure.
				if (status == 2000) {
					isLogin = false;
				}
				//登入成功
				if (status == 2001) {
					if (result != null && result != null) {
						String username = null;
						String sid = null;
						String time = null;
						isLogin = true;
						// Cleared before parsing so a later onResume cannot also report this login
						// as failed.
						loginCallback = null;
						// Parse errors are only printed, so a missing key leaves its value null
						// and success is still reported.
						try {
							JSONObject json = new JSONObject(result);
							username = json.getString("username");
							sid = json.getString("sid");
							time = json.getString("time");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Only the time value goes into the extra JSON; sid travels as the fourth
						// KUserInfo argument.
						JSONObject parament = new JSONObject();
						try {
							parament.put("time", time);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Log.e("Kinside", "登陆获取数据："+"username:"+username+" sid:"+sid+" parament:"+parament);
						KUserInfo userInfo = new KUserInfo("", username, "", sid, "", "");
						Log.e("Kinside", "登陆获取数据："+userInfo);
						callback.onSuccess(userInfo, parament, true);
					}
				}
				// The numeric status becomes the failure message, e.g. "2002".
				if (status == 2002) {
					isLogin = false;
					loginCallback = null;
					callback.onFailed(status+"");
				}
			}
		});

	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	//注销
	@Override
	public void logout(KLogoutCallback callback) {
		Log.e("Kinside", "登出");
		// Only the local flag changes; no SDK logout call is made.
		isLogin = false;
		callback.onSuccess();
	}
	
	//支付
	@Override
	public void pay(final String innerOrderID, final String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
		Log.e("Kinside", "支付");
		Log.e("Kinside", "参数：merchantid:"+merchantid+" merchantappid:"+merchantappid+" appid:"+appid+" payInfo.getGameUser_ID():"+payInfo.getGameUser_ID()+" innerOrderID:"+innerOrderID+" payInfo.getProduct_name()"+payInfo.getProduct_name()+" 钱:"+(int) (payInfo.getProduct_count() * payInfo.getProduct_price())+"payInfo.getServer_ID():"+payInfo.getServer_ID());

		// The int cast truncates toward zero when the total is fractional, e.g. 2 × 0.99 = 1.98
		// becomes "1".
		int prices = (int) (payInfo.getProduct_count() * payInfo.getProduct_price());
		PipawPayRequest pipawPayRequest = new PipawPayRequest();
		pipawPayRequest.setMerchantId(merchantid);// 商户id
		pipawPayRequest.setMerchantAppId(merchantappid);// 应用id
		pipawPayRequest.setAppId(appid);// 平台id
		pipawPayRequest.setPayerId(payInfo.getGameUser_ID());// Cp端用户编号
		pipawPayRequest.setExOrderNo(innerOrderID);// Cp端订单号
		pipawPayRequest.setSubject(payInfo.getProduct_name());// 订单内容
		pipawPayRequest.setPrice(prices+"");// 订单金额
		// Kept as the empty string because the signature below appends the same empty value in
		// this position.
		pipawPayRequest.setExtraParam("");
		
		//签名
		StringBuilder sb = new StringBuilder();
		// 商户ID
		sb.append(merchantid);
		// 应用ID
		sb.append(merchantappid);
		// 平台ID
		sb.append(appid);
		// 玩家ID
		sb.append(payInfo.getGameUser_ID());
		// CP订单号
		sb.append(innerOrderID);
		// 消费内容
		sb.append(payInfo.getProduct_name());
		// 订单金额
		sb.append((int) (payInfo.getProduct_count() * payInfo.getProduct_price()));
		// 额外参数
		sb.append("");
		// 密钥
		sb.append(privatekey);

		// The MD5 input is the fields concatenated without separators, in the order merchant id,
		// app id, platform id, payer id, order number, subject, amount, extra parameter, key; the
		// amount uses the same cast as prices, so the signed and the sent amount are equal.
		String paySign = Md5Util.getMd5(sb.toString());
		Log.e("Kinside", "签名2:"+paySign);
		pipawPayRequest.setMerchantSign(paySign);// 签名
		PipawSDK.getInstance().pay(mActivity, pipawPayRequest, new PipawPayListener() {

			@Override
			public void callback(int status, String result) {
				// Only 1000 (failure) and 1001 (success) are handled; any other status leaves the
				// pay callback uncalled.
				if (status == 1000) {
					callback.onFailed(status+"");
				}
				if (status == 1001) {
					// The inner order id fills both order id slots, since the SDK result is not
					// parsed.
					KOrderInfo orderInfo = new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(),"1");
					callback.onSuccess(orderInfo);
				}
			}
		});
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {
	}

	@Override
	public boolean hasUserCenter() {
		return false;
	}

	@Override
	public void userCenter() {
	}

	@Override
	public void antiAddiction() {
	}

	@Override
	public void realNameSignIn() {
	}

	@Override
	public void showPausePage() {
	}

	@Override
	public boolean hasBBS() {
		return false;
	}

	@Override
	public void enterBBS() {
	}

	@Override
	public boolean hasFeedBack() {
		return false;
	}

	@Override
	public void userFeedBack() {
	}

	@Override
	public void createRole(KRoleInfo data) {
	}

	@Override
	public void roleUpgrade(KRoleInfo data) {
	}

	@Override
	public void enterGame(KRoleInfo data) {
	}

	@Override
	public void submitExtendData(KRoleInfo data) {
	}

	@Override
	public void showBalance() {

	}
	
	@Override
	public void onStart(Activity activity) {
	}
	
	@Override
	public void onRestart(Activity activity) {
	}
	
	@Override
	public void onResume(Activity activity) {
		// Runs when the activity returns, e.g. after the user leaves the login screen: a login
		// still pending without success is reported once as failed and then cleared so it does not
		// repeat.
		if (!isLogin) {
			if(loginCallback!=null){
				loginCallback.onFailed("q取消登陆");
				loginCallback = null;
			}
		}
	}
	
	@Override
	public void onPause(Activity activity) {
	}
	
	@Override
	public void onStop(Activity activity) {
	}
	
	@Override
	public void onDestory(Activity activity) {
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	@Override
	public String getPlatformID() {
		return "pipawandroid";
	}

	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}

	@Override
	public String PakgeName() {
		return null;
	}

	@Override
	public String Pcustom() {
		return null;
	}

	@Override
	public String ProductVersion() {
		return null;
	}


}
