/*
 * Verifies a client-side login with the server and reports the outcome through the shared Kinside
 * callback. getResponse encrypts the user's fields with the platform key and posts them with the
 * platform id and version, making up to three attempts. onResutl then parses the reply, decrypts
 * its data and stores the resulting KUserInfo and access token on the Kinside singleton. The
 * mustCheck flag decides what happens when verification fails or its data is unreadable: either
 * the login still succeeds with the client-supplied userInfo, or it is reported as LOGIN_ERROR.
 * The failureReported field links the two methods so that a network failure is reported only once.
 */
package com.dorvazo.kinside;

import android.util.Log;

import com.dorvazo.kinside.callback.KinsideAdapterListener.USER_STATE;
import com.dorvazo.kinside.exception.HttpException;
import com.dorvazo.kinside.http.KHttpClient;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.security.Security;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KLog.Tag;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class LoginVerifyRunnable implements KRunnable {
	/**
	 * userInfo serves both as the request payload and as the fallback user when mustCheck is
	 * false.
	 */
	LoginVerifyRunnable(boolean mustCheck, KUserInfo userInfo, JSONObject jsonExt) {
		this.mustCheck = mustCheck;
		this.userInfo = userInfo;
		this.jsonExt = jsonExt;
	}

	@Override
	public void onResutl(String result) {
		if (result == null && failureReported) {
			return; // getResponse has reported the failure of its last attempt
		}
		// A null result with no failure reported yet: without mustCheck the unverified userInfo
		// becomes the logged-in user; otherwise the login fails with no message.
		if (result == null) {
			if(!this.mustCheck){
				Kinside.getInstance().mKUserInfo = userInfo;
				Kinside.getInstance().mKinsideCallback
						.onUserState(USER_STATE.LOGIN_SUCC, null);
				
			}else{
				Kinside.getInstance().mKinsideCallback
				.onUserState(USER_STATE.LOGIN_ERROR, null);
			}
			return;
		}
		JSONObject jsonObject;
		// If the reply is not valid JSON, or lacks code or msg, the exception is only logged and
		// code keeps this default or whatever value was read before the failure.
		int code = KinsideIDs.LoginResultID.ERROR;
		String emsg = null;
		try {
			jsonObject = new JSONObject(result);
			code = jsonObject.getInt("code");
			// msg is read only for codes other than 1, so emsg stays null whenever code is 1.
			if(code != 1){
				emsg = jsonObject.getString("msg");
			}
			KLog.d(Tag.KINSIDE, " login code: " + code);
		} catch (JSONException e) {
			KLog.w(e);
			
		}
		if (code == 1) {
			try {
				jsonObject = new JSONObject(result);
				String data = jsonObject.getString("data");
				// The data field is decrypted with the same platform key used to encrypt the
				// request; a null result ends in LOGIN_ERROR whatever mustCheck is.
				String decryption = Security.decryption(Kinside.getInstance()
						.getPlatformKey(), data, null);
				if (decryption == null) {
					Kinside.getInstance().mKinsideCallback
							.onUserState(USER_STATE.LOGIN_ERROR,
									"客户端登录成功,但是验证失败! 解密有问题!\n"+emsg);
					KBugDialog.test(Kinside.getInstance().mActivity,
							"客户端登录成功,但是验证失败! 返回数据有问题!\n"+emsg);
					return;
				}

				// All six keys must be present; a missing one throws JSONException into the catch
				// below, and nothing is stored because mKUserInfo and access_token are assigned
				// only after every key has been read.
				jsonObject = new JSONObject(decryption);
				KUserInfo uInfo = new KUserInfo();
				uInfo.setUser_ID(jsonObject.getString("uid"));
				uInfo.setUser_name(jsonObject.getString("username"));
				uInfo.setUser_nickname(jsonObject.getString("nickname"));
				uInfo.setUser_token(jsonObject.getString("token"));
				uInfo.setUser_email(jsonObject.getString("email"));
				uInfo.setUser_avatar(jsonObject.getString("avatar"));
				Kinside.getInstance().mKUserInfo = uInfo;
				Kinside.access_token = jsonObject.getString("token");
				Kinside.getInstance().mKinsideCallback
						.onUserState(USER_STATE.LOGIN_SUCC, null);
			} catch (JSONException e) {
				KLog.w(e);
				// Unreadable decrypted data is treated like a rejected check: fall back to
				// userInfo with LOGIN_SUCC unless mustCheck is set.
				if(!this.mustCheck){
					KBugDialog.test(Kinside.getInstance().mActivity,
							"客户端登录成功,但是验证失败!\n"+emsg);
					Kinside.getInstance().mKUserInfo = userInfo;
					Kinside.getInstance().mKinsideCallback
							.onUserState(USER_STATE.LOGIN_SUCC, "客户端登录成功,但是验证失败!\n"+emsg);
				}else{
					Kinside.getInstance().mKinsideCallback
					.onUserState(USER_STATE.LOGIN_ERROR, "客户端登录成功,但是验证失败! 返回数据有问题!\n"+emsg);
				}
				
				// Shown in both branches, so without mustCheck the user sees two dialogs.
				KBugDialog.test(Kinside.getInstance().mActivity,
						"客户端登录成功,但是验证失败! 返回数据有问题!\n"+emsg);
			}
		} else {
			// Any code other than 1 lands here; the dialog appears either way, and only the
			// non-strict path replaces the stored user.
			if(!this.mustCheck){
				KBugDialog.test(Kinside.getInstance().mActivity,
						"客户端登录成功,但是验证失败!"+emsg);
				Kinside.getInstance().mKUserInfo = userInfo;
				Kinside.getInstance().mKinsideCallback
						.onUserState(USER_STATE.LOGIN_SUCC, "客户端登录成功,但是验证失败!");
			}else{
				KBugDialog.test(Kinside.getInstance().mActivity,
						"客户端登录成功,但是验证失败!"+emsg);
				Kinside.getInstance().mKinsideCallback
				.onUserState(USER_STATE.LOGIN_ERROR,
						"客户端登录成功,但是验证失败!"
								+ "Bad channel id");
			}
		}
	}

	@Override
	public void onCancel() {
		// Cancellation is reported as a login error whatever mustCheck is.
		Kinside.getInstance().mKinsideCallback.onUserState(USER_STATE.LOGIN_ERROR,
				"客户取消登录验证!");

	}

	@Override
	public String getResponse() {
		String response = null;
		final int TRY_TIME = 3;
		String enData = null;
		try {
			JSONObject dataObject = new JSONObject();
			dataObject.put("uid", Kinside.getInstance().checkHttpString(
					userInfo.getUser_ID()));
			dataObject.put("username", Kinside.getInstance().checkHttpString(
					userInfo.getUser_name()));
			dataObject.put("nickname", Kinside.getInstance().checkHttpString(
					userInfo.getUser_nickname()));
			dataObject.put("token", Kinside.getInstance().checkHttpString(
					userInfo.getUser_token()));
			dataObject.put("email", Kinside.getInstance().checkHttpString(
					userInfo.getUser_email()));
			dataObject.put("avatar", Kinside.getInstance().checkHttpString(
					userInfo.getUser_avatar()));
			dataObject.put("ext", Kinside.getInstance().checkHttpString(
					jsonExt == null ? null : jsonExt.toString()));
			// the plain data holds the user token, so only the uid is logged
			KLog.d(Tag.KINSIDE, " login data: uid " + dataObject.optString("uid"));
			enData = Security.encryption(Kinside.getInstance()
					.getPlatformKey(), dataObject.toString(), null);
			KLog.d(Tag.KINSIDE, " login encryption: " + enData);
		} catch (JSONException e1) {
			KLog.w(e1);
		}

		// If building the JSON failed or encryption returned null, the request is still sent, with
		// an empty data parameter.
		if (enData == null) {
			enData = "";
		}
		KHttpClient client = new KHttpClient();
		Map<String, String> params = new HashMap<String, String>();
		params.put("data", enData);
		params.put("pid", Kinside.getInstance().mPlatform.getPlatformID());
		params.put("v", Kinside.getInstance().getVersion());
		boolean ok = false;
		// With TRY_TIME 3, the post-decrement leaves the counter at 2, 1 and 0 on the three
		// attempts. Only a failure on the third attempt, where it is 0, reaches the reporting
		// code. The loop then ends and null is returned.
		int tryTime = TRY_TIME;
		// retries the request; the error is reported once the counter reaches zero
		while (!ok && 0 < tryTime--) {
			try {
				response = client.post(Kinside.getInstance().mServerRootUrl
						+ "accountverify.php", null, params, null);
				// ok stops the loop after the first post that throws no HttpException; the body
				// itself is judged later in onResutl.
				ok = true;
				Log.d("mServerRootUrl",Kinside.getInstance().mServerRootUrl+"mServerRootUrl"+" "+params);

				KLog.d(Tag.KINSIDE, "MyAsyncTas logincheck getResponse: "
						+ response);
			} catch (HttpException e) {
				if (tryTime != 0) {
					continue;
				}
				// Marks the failure as handled so that a later onResutl(null) returns early
				// instead of calling back a second time.
				failureReported = true;
				Kinside.getInstance().mKinsideCallback.onUserState(
						USER_STATE.LOGIN_ERROR, e.getMessage());
				KBugDialog.test(Kinside.getInstance().mActivity, e.toString());
				KLog.w(e);
			}
		}
		return response;
	}
	/**
	 * When true, a failed or unreadable verification is reported as an error instead of falling
	 * back to userInfo.
	 */
	private final boolean mustCheck;
	private final KUserInfo	userInfo;
	private final JSONObject jsonExt;
	/**
	 * Written only by getResponse after its final failed attempt and read by onResutl; it is never
	 * reset, so each instance serves one verification.
	 */
	private boolean failureReported = false;
}
