/*
 * Adapts the game's platform interface to the WandouGamesApi SDK, which handles login, logout and
 * payment itself and answers through listeners that forward to the game's callbacks. setParam must
 * run before init(Activity), because init builds the SDK object from the app id and secret that
 * setParam stores, and every other call uses that object. Login reuses the token stored by an
 * earlier successful login in this instance when the SDK already reports a session. Payments
 * convert the total into integer hundredths before handing it to the SDK.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KUtils;
import com.wandoujia.mariosdk.plugin.api.api.WandouGamesApi;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnCheckLoginCompletedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLoginFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnLogoutFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnMessageReceivedListener;
import com.wandoujia.mariosdk.plugin.api.model.callback.OnPayFinishedListener;
import com.wandoujia.mariosdk.plugin.api.model.model.LoginFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.LogoutFinishType;
import com.wandoujia.mariosdk.plugin.api.model.model.MessageEntity;
import com.wandoujia.mariosdk.plugin.api.model.model.PayResult;
import com.wandoujia.mariosdk.plugin.api.model.model.UnverifiedPlayer;
import com.wandoujia.mariosdk.plugin.api.model.model.WandouPlayer;

import org.json.JSONObject;

/**
 * 豌豆荚平台
 */
public class PlatformWDJ extends AbsPlatform {

	/** 应用id */
	private long mAppid = 0L;

	/** 应用密钥 */
	private String mSecretkey = "";

	/**
	 * Updated by the SDK's login check and by its login and logout listeners.
	 */
	private boolean isLogin = false;

	private Activity mActivity = null;

	/**
	 * Kept after the first SDK login so a later login() can reuse its token.
	 */
	private KUserInfo mUserInfo;

	@Override
	public void setParam(JSONObject jsonObject, boolean isLandscape,
			boolean isDebug) {
		// AppKeyId and SecretKey are stored only when both read; a failure leaves 0 and the empty
		// string. A missing pcustom leaves pcustom null after the keys are already stored.
		try {
			long appid = jsonObject.getLong("AppKeyId");
			String secretkey = jsonObject.getString("SecretKey");
			KLog.d(KLog.Tag.KPLATFORM, " appid:" + appid);
			System.out.println("-----------------------------------------");
			this.mAppid = appid;
			this.mSecretkey = secretkey;

			this.pcustom = jsonObject.getString("pcustom");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "3.2.1";
	}

	@Override
	public String getPlatformID() {
		return "wdjandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
		// Forwarded to the SDK, which requires init(Activity) to have created wandouGamesApi
		// first.
		wandouGamesApi.onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		wandouGamesApi.onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestory(Activity activity) {
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {
	}

	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		// Built from the values setParam stored, so calling init first would use 0 and the empty
		// string.
		wandouGamesApi = new WandouGamesApi.Builder(activity.getApplication(),
				mAppid, mSecretkey).create();
		wandouGamesApi.setLogEnabled(true);
		wandouGamesApi.init(activity);
		wandouGamesApi
				.registerMessageListener(new OnMessageReceivedListener() {
					@Override
					public void onMessageReceived(MessageEntity messageentity) {
						System.out.println("wandouGamesApi=========================="
								+ messageentity.getMessageContent());

					}
				});
		callback.initSuccess();

	}

	/**
	 * Null until init(Activity) runs; every lifecycle forward and platform call dereferences it.
	 */
	private WandouGamesApi wandouGamesApi;

	@Override
	public void login(final KLoginCallback callback) {

		// The listener updates isLogin; the check below reads whatever value isLogin holds at that
		// moment.
		wandouGamesApi.isLoginned(new OnCheckLoginCompletedListener() {
			@Override
			public void onCheckCompleted(boolean loggedIn) {
				isLogin = loggedIn;
			}
		});
		// The fast path needs both a session and a token from an earlier login here, because the
		// player info from the SDK supplies id, nick and avatar but not the token.
		if (isLogin && mUserInfo != null) {
			WandouPlayer wandouplayer = wandouGamesApi.getCurrentPlayerInfo();
			KUserInfo kuserinfo = new KUserInfo(wandouplayer.getId(), null,
					wandouplayer.getNick(), mUserInfo.getUser_token(), null, wandouplayer.getAvatar());
			callback.onSuccess(kuserinfo, null, false);

		} else {
			wandouGamesApi.login(new OnLoginFinishedListener() {
				@Override
				public void onLoginFinished(LoginFinishType finishtype,
						UnverifiedPlayer unverifiedPlayer) {
					// A fresh login knows only the id and token, so nick and avatar stay null; the
					// result is stored in mUserInfo for the fast path.
					if (null != unverifiedPlayer) {
						isLogin = true;
						String token = unverifiedPlayer.getToken();
						KUserInfo kuserinfo = new KUserInfo(unverifiedPlayer.getId(), null, null, token, null,
								null);
						mUserInfo = kuserinfo;
						callback.onSuccess(kuserinfo, null, false);
					} else {
						isLogin = false;
						callback.onFailed("登录失败");
					}
				}
			});
		}
	}

	@Override
	public void logout(KLogoutCallback callback) {
		// isLogin is cleared and the callback fires only when the SDK's listener reports back.
		wandouGamesApi.logout(new OnLogoutFinishedListener() {
			@Override
			public void onLoginFinished(LogoutFinishType logoutfinishtype) {
				isLogin = false;
				callback.onSuccess();
			}
		});
	}

	@Override
	public void pay(final String innerOrderID, String notifyUrl,
			final KPayInfo payInfo, final KPayCallback callback) {
		System.out.println("=====支付=====");
		// Total price in hundredths, rounded rather than truncated: 0.29 × 1 × 100 is
		// 28.999999999999996, which Math.round turns into 29.
		long orderPriceInFen = Math.round(payInfo.getProduct_count() * payInfo
				.getProduct_price() * 100.0);
		wandouGamesApi.pay(mActivity, payInfo.getProduct_name(),
				orderPriceInFen, innerOrderID, new OnPayFinishedListener() {
					@Override
					public void onPaySuccess(PayResult orderDetail) {
						// Pairs the SDK order id with the game's inner order id.
						KOrderInfo order = new KOrderInfo(
								innerOrderID, orderDetail.getOrderId(),
								payInfo.getCustom_define(), "1");

						callback.onSuccess(order);

					}

					@Override
					public void onPayFail(PayResult orderDetail) {
						callback.onFailed("充值失败");
					}
				});
	}

	@Override
	public boolean hasExitPage() {
		return false;
	}

	@Override
	public void exitPage(KExitCallback callback) {
		// Exits immediately, since hasExitPage reports that there is no exit page.
		callback.exit();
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
	public void createRole(KRoleInfo roleInfo) {

	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {

	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {

	}

	@Override
	public void showBalance() {

	}
	private String PakgeName;

	@Override
	public String PakgeName() {
		return KUtils.getAppInfo(mActivity);
	}

	private String pcustom;

	@Override
	public String Pcustom() {
		return pcustom;
	}

	private String productVersion;

	@Override
	public String ProductVersion() {
		// Reads the version name of the app's own package from the PackageManager; returns null if
		// the package lookup fails.
		String productVersion = null;
		try {
			productVersion = mActivity.getPackageManager()
					.getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}

}
