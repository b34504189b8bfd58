/*
 * Connects the AbsPlatform contract to GameApi for login and recharge. setParam stores the game id
 * and secret key plus two pass-through strings, and init(Activity) creates the GameApi with that
 * game id, so setParam must precede init, and init must precede login, pay and onDestory, which
 * all use mGameApi. The switchAccount flag picks the account-switch screen or the plain login; it
 * is set after a failed login or a logout and cleared after success. pay computes the amount with
 * the exchange rate and maps the three recharge outcomes onto the KPayCallback.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.donggao.game.library.api.GameApi;
import com.donggao.game.library.api.OnLoginListener;
import com.donggao.game.library.api.OnRechargeListener;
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

import org.json.JSONObject;

public class PlatformQidian extends AbsPlatform{
	/**
	 * Defaults stay empty if setParam fails before assigning them; GameApi is then built with an
	 * empty game id.
	 */
	private String mGameID = "";
	private String mSecretKey = "";
	private String mRatio = "";
	private String PakgeName;
	private String pcustom;
	private String productVersion;
	private boolean isLogin = false;
	private Activity mActivity = null;
	private GameApi mGameApi = null;
	
	/**
	 * True after a failed login or a logout, so the next login opens the switch-account screen
	 * instead of the plain login.
	 */
	private boolean switchAccount = false;// 是否切换账号
	
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		try {
			// Both keys are read before either field is set, so a missing key leaves both
			// defaults, and PakgeName and pcustom unset.
			String gameID = param.getString("GameId");
			String secretKey = param.getString("secretKey");
			KLog.d(KLog.Tag.KPLATFORM, " appid:" + gameID);
			System.out.println("-----------------------------------------");
			mGameID = gameID;
			mSecretKey = secretKey;

			pcustom = param.getString("pcustom");
			PakgeName = param.getString("PakgeName");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void init(Application app, KPlatformInitCallback callback) {
	}
	@Override
	public void init(Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		// GameApi is created only here; without this call login, pay and onDestory have no
		// instance to use.
		mGameApi = new GameApi(mActivity, mGameID);
		callback.initSuccess();
	}
	
	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}
	@Override
	public void login(final KLoginCallback callback) {
		if (switchAccount) {
			// 切换账号登录
			mGameApi.enterLoginActivity(new OnLoginListener() {
				public void unInstallQDReader(String unInstallMsg) {
				}

				@Override
				public void loginSuccess(String sUid) {
					isLogin = true;
					switchAccount = false;
					// The uid fills the fourth KUserInfo argument, with no extra JSON; both
					// listener variants report results the same way.
					callback.onSuccess(new KUserInfo(null, null, null,sUid, null, null), null, false);
				}

				@Override
				public void loginFail(String sMsg) {
					isLogin = false;
					// A failed login forces the switch-account path on the next attempt.
					switchAccount = true;

					callback.onFailed(sMsg);
				}
			});
		} else {
			// 登录
			mGameApi.login(new OnLoginListener() {
				public void unInstallQDReader(String unInstallMsg) {
				}

				@Override
				public void loginSuccess(String sUid) {
					isLogin = true;
					switchAccount = false;
					callback.onSuccess(new KUserInfo(null, null, null,sUid, null, null), null, false);
				}

				@Override
				public void loginFail(String sMsg) {
					isLogin = false;
					switchAccount = true;

					callback.onFailed(sMsg);
				}
			});
		}
	}
	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void logout(KLogoutCallback callback) {
		isLogin = false;
		// Logout makes no SDK call; it only resets local state so the next login uses
		// enterLoginActivity.
		switchAccount = true;
		callback.onSuccess();
	}

	@Override
	public void pay(final String innerOrderID, final String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {

		// Amount is count × price × exchange rate, without rounding, e.g. 2 × 6 × 10 = 120.0.
		float amount = (float) (payInfo.getProduct_count() * payInfo.getProduct_price() * payInfo.getChange_rate());
		
		System.out.println(">>>>>>>amount:  " + amount);
		// The server id and the inner order id go to the recharge screen; notifyUrl is not passed
		// on.
		mGameApi.enterChargeActivity(amount, payInfo.getServer_ID(),innerOrderID, new OnRechargeListener() {

			@Override
			public void rechargeSuccess() {
				callback.onSuccess(new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "2"));
			}

			@Override
			public void rechargeFail() {
				callback.onFailed("充值失败");
			}

			@Override
			public void rechargeCancel() {
				// Cancelling is reported through onFailed with its own message, apart from a
				// failed recharge.
				callback.onFailed("充值取消");

			}
		});
	}
	@Override
	public boolean hasExitPage() {
		return false;
	}
	@Override
	public void exitPage(KExitCallback callback) {
		// Even though hasExitPage returns false, a direct call reports exit at once with no
		// platform page.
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
		// Keeps the latest activity so ProductVersion reads from a live context.
		mActivity = activity;
	}
	
	@Override
	public void onPause(Activity activity) {
	}
	
	@Override
	public void onStop(Activity activity) {
	}
	
	@Override
	public void onDestory(Activity activity) {
		// Requires init to have created mGameApi.
		mGameApi.quit();
	}
	
	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}
	
	@Override
	public String PakgeName() {
		return PakgeName;
	}
	
	@Override
	public String Pcustom() {
		return pcustom;
	}
	
	@Override
	public String ProductVersion() {
		// Returns the versionName of the current activity's package, or null when the package
		// lookup fails; needs mActivity set by init or onResume.
		String productVersion = null;
		try {
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
	
	@Override
	public String getPlatformID() {
		return "qidianandroid";
	}
	
	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}
}
