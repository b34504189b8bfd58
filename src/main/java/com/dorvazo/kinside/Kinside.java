/*
 * Bridges a game to one channel platform (an AbsPlatform) and to a verification server, as a
 * singleton created when the class loads. setNeadParams picks the platform, reads the key and
 * server root, and may start platform init at application level. initPlatform then finishes,
 * replays or waits for that init. login, pay and the other calls forward to the platform, many of
 * them on the UI thread of mActivity, the activity last passed to a lifecycle method. Login
 * results and payments are checked or reported through encrypted JSON posts to accountverify.php,
 * ordercreate.php and ordercallback.php under mServerRootUrl, and all outcomes reach the game
 * through mKinsideCallback.
 */
package com.dorvazo.kinside;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.callback.KServerReaultCallback;
import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.callback.KinsideAdapterListener.ANTI_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.EXIT_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.INITIALIZE_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.PAY_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.REAL_NAME_SIGNIN_STATE;
import com.dorvazo.kinside.callback.KinsideAdapterListener.USER_STATE;
import com.dorvazo.kinside.callback.KinsideInitListener;
import com.dorvazo.kinside.exception.HttpException;
import com.dorvazo.kinside.http.KHttpClient;
import com.dorvazo.kinside.platform.AbsPlatform;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.security.Security;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;
import com.dorvazo.kinside.utils.KinsideParamUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Kinside extends AbsKinside {
	/**
	 * Holds the token from the server's decrypted login reply; set only when checkLogin or
	 * checkSwitchLogin accept a verified reply.
	 */
	public static String access_token;
	/**
	 * Key label that initPlatform, login and pay pass to checkKey.
	 */
	public static String tempKey = "app_1_1_0";
	// 创建角色
	public static final int ACTION_CREATEROLE = 0;
	// 角色升级
	public static final int ACTION_ROLEUPGRADE = 1;
	public static final int ACTION_SETSERVERID = 2;
	/**
	 * Does three jobs: the Handler message code that shows the success toast, the server's success
	 * "code", and the errorCode that getOrderID and notifyServerPaySuccess report on success.
	 */
	private static final int OK = 1;
	/**
	 * Created eagerly, so the first touch of the class runs the constructor and loads the native
	 * library.
	 */
	private static Kinside kinside = new Kinside();

	/**
	 * Activity that every runOnUiThread call and dialog uses; each lifecycle method except
	 * onActivityResult replaces it.
	 */
	Activity mActivity = null;
	private String mPlatformKey = null;

	/**
	 * Chosen by setNeadParams; stays null when no platform is found, and most calls below then
	 * dereference it directly.
	 */
	AbsPlatform mPlatform = null;

	/**
	 * mInited means init has ended, whether it succeeded or failed, and mInitResult tells which.
	 * initPlatform and login branch on the pair, so both are set together in every init callback.
	 */
	protected boolean mInitResult = false;
	protected String mInitMsg = null;
	protected boolean mInited = false;
	// the listeners of an initPlatform call made while the init in the application still runs
	private KinsideInitListener mWaitingInitListener = null;
	private KinsideAdapterListener mWaitingInitCallback = null;

	/**
	 * Null until setNeadParams reads a non-blank URL; once set it always ends with "/", so names
	 * like "accountverify.php" can be appended directly.
	 */
	String mServerRootUrl = null;

	/**
	 * Passed to MyAsyncTas for the login, switch and order tasks; notifyServerPaySuccess always
	 * passes false instead.
	 */
	private boolean mNeedAnimation = false;

	/**
	 * Game-side listener for init, user, pay, exit, anti-addiction and real-name results; assigned
	 * only by the two initPlatform methods.
	 */
	KinsideAdapterListener mKinsideCallback = null;

	/**
	 * Null until a login or switch is accepted; the user getters, pay's login check and the order
	 * requests read it.
	 */
	protected KUserInfo mKUserInfo = null;
	/**
	 * Last order reported by a platform pay callback; the order getters read it.
	 */
	protected KOrderInfo mKOrderInfo = null;

	/**
	 * The no-argument Handler binds to the looper of the thread that initializes the class. It
	 * only acts on the debug config check: it shows a toast when the server code equals OK and
	 * ignores every other code.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case OK:

				Toast.makeText(mActivity, "验证成功", Toast.LENGTH_SHORT).show();

				break;

			default:
				break;
			}

		}

	};

	/**
	 * Loads the native library before initJNI, so the JNI bridge exists before initPlatform asks
	 * Kinside4cpp for its callback.
	 */
	private Kinside() {

		System.loadLibrary("kinside");
		Kinside4cpp.initJNI();

	}

	@Override
	public String getChannel() {
		// Null until setNeadParams finds a platform.
		return mPlatform == null ? null : mPlatform.getPlatformID();
	}

	@Override
	public String getUid() {
		// The user getters below return null until checkLogin or checkSwitchLogin store
		// mKUserInfo.
		return mKUserInfo == null ? null : mKUserInfo.getUser_ID();
	}

	@Override
	public String getUserName() {
		return mKUserInfo == null ? null : mKUserInfo.getUser_name();
	}

	@Override
	public String getNickName() {
		return mKUserInfo == null ? null : mKUserInfo.getUser_nickname();
	}

	@Override
	public String getSessionID() {
		return mKUserInfo == null ? null : mKUserInfo.getUser_token();
	}

	@Override
	public String getEmail() {
		return mKUserInfo == null ? null : mKUserInfo.getUser_email();
	}

	@Override
	public String getUserAvatar() {
		return mKUserInfo == null ? null : mKUserInfo.getUser_avatar();
	}

	@Override
	public String getOrderID() {
		// The order getters return null until a pay callback stores mKOrderInfo.
		return mKOrderInfo == null ? null : mKOrderInfo.getOrderID();
	}

	@Override
	public String getPlatformOrderID() {
		return mKOrderInfo == null ? null : mKOrderInfo.getPlatformOrderID();
	}

	@Override
	public String getCustomData() {
		return mKOrderInfo == null ? null : mKOrderInfo.getCustomFields();
	}

	/**
	 * Returns the single eager instance; there is no lazy creation and no reset.
	 */
	public static Kinside getInstance() {
		return kinside;
	}

	/**
	 * Must run before initPlatform, since it sets mPlatform, mPlatformKey and mServerRootUrl and
	 * may start application-level init. If no platform is found it marks init as ended and failed,
	 * so a later initPlatform takes the failure branch instead of touching a null mPlatform.
	 */
	public void setNeadParams(Application application, boolean isLandscape,
			boolean isDebug, String spChannel, String spClassName,
			String spDebugClassName) {
		if (!isDebug)
			KBugDialog.init(isDebug);
		mPlatform = findPlatform(application, isLandscape, isDebug, spChannel,
				spClassName, spDebugClassName);
		// A missing platform is recorded as a finished, failed init rather than a pending one.
		if (mPlatform == null) {
			mInited = true;
			mInitResult = false;
			mInitMsg = "请在项目中添加渠道的sdk";
			KBugDialog.DToast(application,
					"assets目录下kiside.cfg文件丢失或损坏");
		} else {

			// rootObject is the parsed config; the key read here encrypts every request body and
			// decrypts every server reply.
			mPlatformKey = KinsideParamUtil.getKKEY(rootObject); // 将 key 赋值
			String serverRootUrl = KinsideParamUtil.getUrl(rootObject);
			// A blank or missing URL leaves mServerRootUrl null. A root like ".../kin" becomes
			// ".../kin/", so appending "ordercreate.php" gives ".../kin/ordercreate.php".
			if (serverRootUrl != null && !serverRootUrl.trim().equals("")) {
				if (!serverRootUrl.endsWith("/")) {
					mServerRootUrl = new StringBuilder(serverRootUrl)
							.append("/").toString();
				} else {
					mServerRootUrl = serverRootUrl;
				}
			}
			// Decides where init starts: here with the Application when INIT_LOCATION_APPLICATION,
			// otherwise in initPlatform with an Activity.
			int initLocation = mPlatform.getInitLocation();

			// In debug mode the config is checked against the server's CONFVERIFY endpoint on a
			// new thread, built from the raw URL plus "/" rather than the normalized root.
			if (isDebug) {
				final String HTTPURL = KinsideParamUtil.getUrl(rootObject)
						+ "/" + KinsideParamUtil.CONFVERIFY;
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The test tryTimes-- > 0 allows three attempts, and only an HttpException
						// leads to another try. After a reply arrives, ok ends the loop even if
						// the JSON turns out bad.
						int tryTimes = 3;
						boolean ok = false;
						KHttpClient kHttpClient = new KHttpClient();
						Map<String, String> params = new HashMap<String, String>();
						params.put("data", KinsideParamUtil
								.getVERIFY(KinsideParamUtil
										.getPlatformBean(rootObject,
												platforms, chanl),
										HTTPURL));

						params.put("pid", chanl);
						params.put("v", Kinside.getInstance()
								.getVersion());
						while (!ok && tryTimes-- > 0) {

							try {

								post = kHttpClient.post(HTTPURL, null, params,
										null);
								ok = true;
								KLog.d(KLog.Tag.KINSIDE,
										"MyAsyncTas logincheck getResponse: "
												+ post);

								try {
									JSONObject jsonObject = new JSONObject(post);

									// The numeric code becomes msg.what, so a reply of {"code":1}
									// shows the toast and {"code":0} shows nothing. Parse errors
									// are only printed.
									Message msg = mHandler.obtainMessage();

									String code = jsonObject.getString("code");
									msg.obj = code;
									msg.what = jsonObject.getInt("code");
									mHandler.sendMessage(msg);

								} catch (Exception e) {
									e.printStackTrace();

								}

							} catch (HttpException e) {
								if (tryTimes == 0) {
									KLog.w(e);
								}
							}
						}
					}

				}).start();

			}
			// Application-level init runs now. Its callbacks may fire before initPlatform is
			// called, in which case they only record state.
			if (initLocation == AbsPlatform.INIT_LOCATION_APPLICATION) {
				mPlatform.init(application, new KPlatformInitCallback() {

					@Override
					public void onUserLogout() {
						KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
						// Forwards to mKinsideCallback, which initPlatform assigns.
						mKinsideCallback
								.onUserState(
										USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
										null);
					}

					@Override
					public void onSwitchUsered(KUserInfo user,
							JSONObject jsonExt, boolean mustcheck) {
						KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
						checkSwitchLogin(user, jsonExt, mustcheck);
					}

					// Records success and then tells any listener that initPlatform parked while
					// init was running. Both are cleared so each parked listener hears the result
					// once. Example: initPlatform arrives first, parks its listener, and is
					// answered here.
					@Override
					public void initSuccess() {
						mInited = true;
						mInitResult = true;
						if (mWaitingInitListener != null) mWaitingInitListener.onSuccess();
						if (mWaitingInitCallback != null) mWaitingInitCallback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
						mWaitingInitListener = null;
						mWaitingInitCallback = null;
					}

					// Same as initSuccess but records the failure message; the parked adapter
					// callback receives INIT_FAILED with a null message.
					@Override
					public void initFailed(String msg) {
						mInited = true;
						mInitResult = false;
						mInitMsg = msg;
						if (mWaitingInitListener != null) mWaitingInitListener.onFailed(msg);
						if (mWaitingInitCallback != null) mWaitingInitCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);
						mWaitingInitListener = null;
						mWaitingInitCallback = null;
					}

					@Override
					public void onAntiAddictionResult(ANTI_STATE e_state,
							String errMsg) {
						mKinsideCallback.onAntiAddictionResult(e_state, errMsg);
					}

					@Override
					public void onRealNameSignInResult(
							REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
						mKinsideCallback.onRealNameSignInResult(e_state, errMsg);
					}

					@Override
					public void onExitResult(EXIT_STATE e_state, String errMsg) {
						mKinsideCallback.onExitResult(e_state, errMsg);
					}

				});

			}

		}
	}

	@Override
	public void onRestart(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnRestart");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onRestart(activity);
		}
	}

	@Override
	public void onStart(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnStart");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onStart(activity);
		}
	}

	@Override
	public void onResume(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnResume");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onResume(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnPause");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onPause(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnStop");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onStop(activity);
		}
	}

	/**
	 * The platform hook is spelled onDestory; mActivity still points at the destroyed activity
	 * afterwards.
	 */
	@Override
	public void onDestroy(Activity activity) {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kOnDestory");
		mActivity = activity;
		if (mPlatform != null) {
			mPlatform.onDestory(activity);
		}

		activity.getApplication();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Forwards only and leaves mActivity as it was.
		KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate kInit");
		if (mPlatform != null) {
			mPlatform.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	@Override
	public void initPlatform(final Activity activity,
			final KinsideInitListener initListener) {
		checkKey(activity, tempKey);
		mKinsideCallback = Kinside4cpp.getKinsideAdapterCallback();

		// Three cases: init ended well, init ended badly, or init not ended yet. A platform
		// missing at setNeadParams lands in the second case.
		if (mInited && mInitResult) {
			initListener.onSuccess();
			mKinsideCallback
					.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
		} else if (mInited) {
			initListener.onFailed(null);
			mKinsideCallback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED,
					null);
			KBugDialog.test(activity, "初始化失败");
		} else {
			KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate no callback kInit");
			// Reached only with a platform, because setNeadParams marks a missing platform as
			// ended init.
			int initLocation = mPlatform.getInitLocation();

			// Activity-level platforms start init here; each call of initPlatform in this state
			// starts it again.
			if (initLocation == AbsPlatform.INIT_LOCATION_ACTIVITY) {
				mPlatform.init(activity, new KPlatformInitCallback() {

					@Override
					public void onUserLogout() {
						KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
						mKinsideCallback
								.onUserState(
										USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
										null);
					}

					@Override
					public void onSwitchUsered(KUserInfo user,
							JSONObject jsonExt, boolean mustcheck) {
						KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
						checkSwitchLogin(user, jsonExt, mustcheck);
					}

					@Override
					public void initSuccess() {
						mInited = true;
						mInitResult = true;
						initListener.onSuccess();
						mKinsideCallback.onInitializeResult(
								INITIALIZE_STATE.INIT_SUCCESS, null);
					}

					@Override
					public void initFailed(String msg) {
						mInited = true;
						mInitResult = false;
						mInitMsg = msg;
						initListener.onFailed(msg);
						mKinsideCallback.onInitializeResult(
								INITIALIZE_STATE.INIT_FAILED, null);
						KBugDialog.test(activity, msg);
					}

					@Override
					public void onAntiAddictionResult(ANTI_STATE e_state,
							String errMsg) {
						mKinsideCallback.onAntiAddictionResult(e_state, errMsg);
					}

					@Override
					public void onRealNameSignInResult(
							REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
						mKinsideCallback.onRealNameSignInResult(e_state, errMsg);
					}

					@Override
					public void onExitResult(EXIT_STATE e_state, String errMsg) {
						mKinsideCallback.onExitResult(e_state, errMsg);
						KBugDialog.test(activity, errMsg);
					}
				});
			} else {
				// Application-level init is still running, so both listeners wait for the
				// initSuccess or initFailed callbacks set up in setNeadParams.
				mWaitingInitListener = initListener;
				mWaitingInitCallback = mKinsideCallback;
			}
		}

	}

	@Override
	public void initPlatform(final Activity activity,
			final KinsideAdapterListener callback) {
		mKinsideCallback = callback;
		checkKey(activity, tempKey);
		// With init ended and callback null, both tests fail and the else branch does nothing
		// because of its own null check.
		if (mInited && mInitResult && callback != null) {
			callback.onInitializeResult(INITIALIZE_STATE.INIT_SUCCESS, null);
		} else if (mInited && callback != null) {
			callback.onInitializeResult(INITIALIZE_STATE.INIT_FAILED, null);
			KBugDialog.test(activity, "初始化失败");
		} else {
			if (callback != null) {
				KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate kInit");
				int initLocation = mPlatform.getInitLocation();

				// The callbacks below report login and init events to the captured callback, but
				// anti-addiction, real-name and exit events go through mKinsideCallback, which
				// this method set to the same object.
				if (initLocation == AbsPlatform.INIT_LOCATION_ACTIVITY) {
					mPlatform.init(activity, new KPlatformInitCallback() {

						@Override
						public void onUserLogout() {
							KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
							callback.onUserState(
									USER_STATE.USER_INITIATIVE_LOGOUT_SUCC,
									null);
						}

						@Override
						public void onSwitchUsered(KUserInfo user,
								JSONObject jsonExt, boolean mustcheck) {
							KLog.d(KLog.Tag.KINSIDE, "Kinside onCreate");
							checkSwitchLogin(user, jsonExt, mustcheck);
						}

						@Override
						public void initSuccess() {
							mInited = true;
							mInitResult = true;
							callback.onInitializeResult(
									INITIALIZE_STATE.INIT_SUCCESS, null);
						}

						@Override
						public void initFailed(String msg) {
							mInited = true;
							mInitResult = false;
							mInitMsg = msg;
							callback.onInitializeResult(
									INITIALIZE_STATE.INIT_FAILED, null);
						}

						@Override
						public void onAntiAddictionResult(ANTI_STATE e_state,
								String errMsg) {
							mKinsideCallback.onAntiAddictionResult(e_state,
									errMsg);
						}

						@Override
						public void onRealNameSignInResult(
								REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
							mKinsideCallback.onRealNameSignInResult(e_state,
									errMsg);
						}

						@Override
						public void onExitResult(EXIT_STATE e_state,
								String errMsg) {
							KBugDialog.test(activity, errMsg);
							mKinsideCallback.onExitResult(e_state, errMsg);
						}
					});
				} else {
					// Only the adapter callback is parked; mWaitingInitListener keeps whatever it
					// held before.
					mWaitingInitCallback = callback;
				}
			}
		}

	}

	@Override
	public void login() {
		KLog.d(KLog.Tag.KINSIDE, "Kinside kLogin");
		// The key check repeats only while mKinsideKeyChecked is still false.
		if (!mKinsideKeyChecked)
			checkKey(mActivity, tempKey);
		if (!mInited) {
			mKinsideCallback.onUserState(USER_STATE.LOGIN_ERROR, "未进行初始化");
			KBugDialog.test(mActivity, "未进行初始化");
		} else if (!mInitResult) {
			mKinsideCallback.onUserState(USER_STATE.LOGIN_ERROR,
					"初始化失败,不能进行登录");
			KBugDialog.test(mActivity, "初始化失败,不能进行登录");
		} else {
			mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
				@Override
				public void run() {
					mPlatform.login(new KLoginCallback() {

						@Override
						public void onSuccess(KUserInfo user,
								JSONObject jsonExt, boolean mustcheck) {

							// A platform login success is not final; checkLogin decides LOGIN_SUCC
							// or LOGIN_ERROR after asking the server.
							checkLogin(user, jsonExt, mustcheck);
						}

						@Override
						public void onFailed(String errorMsg) {
							mKinsideCallback.onUserState(
									USER_STATE.LOGIN_ERROR, errorMsg);
							KBugDialog.test(mActivity, errorMsg);
						}

					});
				}

			});
		}
	}

	@Override
	public void logout() {
		if (mPlatform != null && mPlatform.isLogin()) {
			mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
				@Override
				public void run() {
					mPlatform.logout(new KLogoutCallback() {

						@Override
						public void onSuccess() {
							mKinsideCallback.onUserState(
									USER_STATE.LOGOUT_SUCC, null);
						}

						@Override
						public void onFailed() {
							mKinsideCallback.onUserState(
									USER_STATE.LOGOUT_FAILED, null);
						}
					});
				}

			});
		} else {
			mKinsideCallback.onUserState(USER_STATE.LOGOUT_SUCC, null);
		}

	}

	/**
	 * Gate order: an expired key fails with PAY_FAILED_ERROR, then a missing login gives
	 * PAY_UNLOGIN, then the payment runs either with a server order id from getOrderID or without
	 * one.
	 */
	@Override
	public void pay(KPayInfo payInfo) {
		if (!mKinsideKeyChecked)
			checkKey(mActivity, tempKey);
		// Blocks payment only once checkKey has run and found the key not accessible.
		if (mKinsideKeyChecked && !mKinsideKeyAccessable) {
			mKinsideCallback.onPayResult(PAY_STATE.PAY_FAILED_ERROR,
					"使用过期,注册会员会提供更加优质的服务");
		} else if (!(mPlatform != null && mPlatform.isLogin() && mKUserInfo != null)
				&& mPlatform != null && mPlatform.isPayNeedLogin()) {
			// Reached when the platform needs a login to pay and either the platform has no login
			// or mKUserInfo is null. For example, a platform login that the server rejected with
			// mustcheck leaves mKUserInfo null and lands here.
			mKinsideCallback.onPayResult(PAY_STATE.PAY_UNLOGIN, "未登录");
			KBugDialog.test(mActivity, "未登录, 或登录验证失败");
		} else {
			// With an order id, the platform receives the server's order string (possibly
			// "order//submit_time") and its paycallback URL as notifyUrl.
			if (mPlatform.isNeedGetOrderID()) {
				getOrderID(payInfo, new KServerReaultCallback() {

					@Override
					public void onResult(int errorCode, final String msg,
							final String notifyUrl) {
						// Any code other than OK is a failure from getOrderID, either -1, the
						// server's code or the parse default, and the game gets PAY_FAILED_ERROR
						// with that message.
						if (errorCode == OK) {
							mActivity.runOnUiThread(new KRunOnUIRunnable(
									mActivity) {
								@Override
								public void run() {
									mPlatform.pay(msg, notifyUrl, payInfo,
											new KPayCallback() {

												@Override
												public void onUnknownResult(
														KOrderInfo order) {
													// In this branch an unknown result is only reported
													// as PAY_SUBMIT; the server is notified only on
													// onSuccess.
													mKOrderInfo = order;
													mKinsideCallback
															.onPayResult(
																	PAY_STATE.PAY_SUBMIT,
																	"订单提交,但是结果未知");
												}

												@Override
												public void onSuccess(
														KOrderInfo order) {
													mKOrderInfo = order;
													mKinsideCallback
															.onPayResult(
																	PAY_STATE.PAY_SUCCESS,
																	null);
													// The game hears PAY_SUCCESS first; the server
													// report runs afterwards and its outcome is only
													// logged.
													notifyServerPaySuccess(
															mActivity,
															payInfo,
															order,
															new KServerReaultCallback() {
																@Override
																public void onResult(
																		int errorCode,
																		String data,
																		String notifyUrl) {
																	KLog.e(KLog.Tag.KINSIDE,
																			data);
																}
															});
												}

												@Override
												public void onFailed(
														String errorMsg) {
													KBugDialog.test(mActivity,
															errorMsg);
													mKinsideCallback
															.onPayResult(
																	PAY_STATE.PAY_FAILED_ERROR,
																	errorMsg);
												}
											});
								}

							});

						} else {
							mKinsideCallback.onPayResult(
									PAY_STATE.PAY_FAILED_ERROR, msg);
							KBugDialog.test(mActivity, msg);
						}
					}
				});
			} else {
				mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
					@Override
					public void run() {
						// Without an order id both the order string and the notify URL are null.
						mPlatform.pay(null, null, payInfo, new KPayCallback() {

							@Override
							public void onUnknownResult(KOrderInfo order) {
								// Unlike the order-id branch, an unknown result here is also
								// reported to the server.
								mKOrderInfo = order;
								mKinsideCallback.onPayResult(
										PAY_STATE.PAY_SUBMIT, "订单提交,但是结果未知");
								notifyServerPaySuccess(
										mActivity,
										payInfo,
										order,
										new KServerReaultCallback() {
											@Override
											public void onResult(int errorCode,
													String data,
													String notifyUrl) {
												KLog.e(KLog.Tag.KINSIDE, data);
											}
										});
							}

							@Override
							public void onSuccess(KOrderInfo order) {
								mKOrderInfo = order;
								mKinsideCallback.onPayResult(
										PAY_STATE.PAY_SUCCESS, null);
								notifyServerPaySuccess(
										mActivity,
										payInfo,
										order,
										new KServerReaultCallback() {
											@Override
											public void onResult(int errorCode,
													String data,
													String notifyUrl) {
												KLog.e(KLog.Tag.KINSIDE, data);
											}
										});
							}

							@Override
							public void onFailed(String errorMsg) {
								mKinsideCallback.onPayResult(
										PAY_STATE.PAY_FAILED_ERROR, errorMsg);
								KBugDialog.test(mActivity, errorMsg);
							}

						});
					}
				});
			}

		}
	}

	@Override
	public boolean hasExitPage() {
		// The has* methods and the direct forwards below expect setNeadParams to have found a
		// platform.
		return mPlatform.hasExitPage();
	}

	@Override
	public void exitPage() {
		mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
			@Override
			public void run() {
				// An exitCallback set on this object takes over; otherwise exit and forum choices
				// go to mKinsideCallback as EXIT_STATE values.
				if (exitCallback == null) {
					mPlatform.exitPage(new KExitCallback() {
						@Override
						public void exit() {
							mKinsideCallback.onExitResult(EXIT_STATE.EXIT, null);
						}

						@Override
						public void enterBBS() {
							mKinsideCallback.onExitResult(
									EXIT_STATE.ENTER_BBS, null);
						}
					});
				} else {
					mPlatform.exitPage(exitCallback);
				}
			}
		});
	}

	@Override
	public boolean hasUserCenter() {
		return mPlatform.hasUserCenter();
	}

	@Override
	public void userCenter() {
		mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
			@Override
			public void run() {
				mPlatform.userCenter();
			}
		});
	}

	@Override
	public void antiAddiction() {
		// Anti-addiction runs only with a platform login; without one the game gets NOMESSAGE.
		if (mPlatform.isLogin()) {
			mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
				@Override
				public void run() {
					mPlatform.antiAddiction();
				}
			});
		} else {
			mKinsideCallback.onAntiAddictionResult(ANTI_STATE.NOMESSAGE, "未登录");
			KBugDialog.test(mActivity, "未登录");
		}
	}

	@Override
	public void realNameSignIn() {
		// Without a platform login the game gets REAL_NAME_SIGNIN_OVER instead of a platform
		// prompt.
		if (mPlatform.isLogin()) {
			mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
				@Override
				public void run() {
					mPlatform.realNameSignIn();
				}
			});
		} else {
			mKinsideCallback.onRealNameSignInResult(
					REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER, "未登录");
			KBugDialog.test(mActivity, "未登录");
		}
	}

	@Override
	public void showPausePage() {
		mActivity.runOnUiThread(new KRunOnUIRunnable(mActivity) {
			@Override
			public void run() {
				mPlatform.showPausePage();
			}
		});
	}

	@Override
	public void enterBBS() {
		// These forwards run on the caller's thread, unlike the calls wrapped in runOnUiThread.
		mPlatform.enterBBS();

	}

	@Override
	public void userFeedBack() {
		mPlatform.userFeedBack();
	}

	@Override
	public boolean hasBBS() {
		return mPlatform.hasBBS();
	}

	@Override
	public boolean hasFeedBack() {
		return mPlatform.hasFeedBack();
	}

	@Override
	public void createRole(KRoleInfo roleInfo) {
		mPlatform.createRole(roleInfo);

	}

	@Override
	public void roleUpgrade(KRoleInfo roleInfo) {
		mPlatform.roleUpgrade(roleInfo);
	}

	@Override
	public void enterGame(KRoleInfo roleInfo) {
		mPlatform.enterGame(roleInfo);
	}

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
		mPlatform.submitExtendData(roleInfo);
	}

	@Override
	public void showBalance() {
		mPlatform.showBalance();
	}

	@Override
	public void setNeedBusyAnimattion(boolean need) {
		mNeedAnimation = need;
	}

	@Override
	public String getPlatformKey() {
		return mPlatformKey;
	}

	@Override
	public String getVersion() {
		// Sent as the "v" parameter of every server request.
		return "1.0";
	}

	/**
	 * Turns null or whitespace-only strings into "" and returns anything else unchanged, so " "
	 * becomes "" but " a" stays " a".
	 */
	final String checkHttpString(String data) {
		if (data == null || data.trim().equalsIgnoreCase("")) {
			return "";
		} else {
			return data;
		}
	}

	/**
	 * Verifies a platform login with the server. It encrypts the user fields, posts them to
	 * accountverify.php, and on a good reply replaces the client's user info with the server's
	 * decrypted copy. mustcheck decides whether the client info may be used when verification
	 * cannot complete.
	 */
	private void checkLogin(final KUserInfo userInfo,
			final JSONObject jsonExt, final boolean mustcheck) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				KRunnable krunable = new KRunnable() {
					// Set when the final attempt fails and LOGIN_ERROR is already sent, so
					// onResutl does not send a second result for the same null reply.
					boolean failureReported = false;

					@Override
					public String getResponse() {
						String data = "";
						try {
							JSONObject object = new JSONObject();
							// Every field goes through checkHttpString, so absent values are sent
							// as "". ext carries jsonExt as a string, or "" when it is null.
							object.put("uid", checkHttpString(userInfo.getUser_ID()));
							object.put("username", checkHttpString(userInfo.getUser_name()));
							object.put("nickname", checkHttpString(userInfo.getUser_nickname()));
							object.put("token", checkHttpString(userInfo.getUser_token()));
							object.put("email", checkHttpString(userInfo.getUser_email()));
							object.put("avatar", checkHttpString(userInfo.getUser_avatar()));
							object.put("ext",checkHttpString((jsonExt!=null?jsonExt.toString():null)));
							KLog.d(KLog.Tag.KINSIDE, " login data: uid " + object.optString("uid"));

							// If encryption returns null or building the JSON throws, data stays
							// "" and the request is still sent.
							String enData = Security.encryption(getInstance()
									.getPlatformKey(), object.toString(), null);
							KLog.d(KLog.Tag.KINSIDE, " login encryption: " + enData);


							if (enData != null) {
								data = enData;
							}
						} catch (JSONException e1) {
							KLog.w(e1);
						}

						// Attempts run with tryTimes at 2, 1 and 0 after the decrement, so
						// tryTimes == 0 in the catch marks the third and last failure.
						int tryTimes = 3;
						boolean ok = false;
						String post = null;
						KHttpClient kHttpClient = new KHttpClient();
						while (!ok && tryTimes-- > 0) {
							try {
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid", mPlatform.getPlatformID());
								params.put("v", getInstance().getVersion());
								post = kHttpClient.post(mServerRootUrl
										+ "accountverify.php", null,
										params, null);
								ok = true;
								Log.d("mServerRootUrl", mServerRootUrl
										+ "mServerRootUrl" + " " + params);
								KLog.d(
										KLog.Tag.KINSIDE,
										"MyAsyncTas logincheck getResponse: "
												+ post);

							} catch (HttpException e) {
								if (tryTimes == 0) {
									failureReported = true;
									mKinsideCallback.onUserState(
											USER_STATE.LOGIN_ERROR,
											e.getMessage());
									KBugDialog.test(mActivity, e.toString());
									KLog.w(e);
								}
							}
						}
						return post;
					}

					@Override
					public void onCancel() {
						mKinsideCallback.onUserState(USER_STATE.LOGIN_ERROR,
								"客户取消登录验证!");
					}

					@Override
					public void onResutl(String result) {
						// Null after a reported failure needs no further result.
						if (result == null && failureReported) {
							return; // getResponse has reported the failure of its last attempt
						}
						// A null reply with no reported failure means post returned nothing. A
						// login that does not need checking is then accepted with the client's
						// user info.
						if (result == null) {
							if (!mustcheck) {
								mKUserInfo = userInfo;
								mKinsideCallback.onUserState(
										USER_STATE.LOGIN_SUCC, null);
							} else {
								mKinsideCallback.onUserState(
										USER_STATE.LOGIN_ERROR, null);
							}
						} else {
							// The default keeps an unparsable reply out of the success branch,
							// with emsg left null.
							int code = KinsideIDs.LoginResultID.ERROR;
							String emsg = null;
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								code = jsonObject.getInt("code");
								// msg is required only for failures, so a reply like
								// {"code":1,"data":"..."} parses without one.
								if (code != OK)
									emsg = jsonObject.getString("msg");
								KLog.d(KLog.Tag.KINSIDE,
										" login code: " + code);
							} catch (JSONException e1) {
								KLog.w(e1);
							}

							if (code == OK) {
								try {
									String data = new JSONObject(result)
											.getString("data");
									String jsonDecryptedStr = Security
											.decryption(getPlatformKey(), data,
													null);

									// A reply that does not decrypt fails even when mustcheck is
									// false.
									if (jsonDecryptedStr == null) {
										mKinsideCallback
										.onUserState(
												USER_STATE.LOGIN_ERROR,
												"客户端登录成功,但是验证失败! 解密有问题!\n"
														+ emsg);
										KBugDialog.test(mActivity,
												"客户端登录成功,但是验证失败! 返回数据有问题!\n"
														+ emsg);
									} else {
										// All six fields must be in the decrypted JSON; a missing
										// one throws into the catch below.
										JSONObject jsonData = new JSONObject(
												jsonDecryptedStr);
										KUserInfo uInfo = new KUserInfo();
										uInfo.setUser_ID(jsonData.getString("uid"));
										uInfo.setUser_name(jsonData
												.getString("username"));
										uInfo.setUser_nickname(jsonData
												.getString("nickname"));
										uInfo.setUser_token(jsonData
												.getString("token"));
										uInfo.setUser_email(jsonData
												.getString("email"));
										uInfo.setUser_avatar(jsonData
												.getString("avatar"));
										mKUserInfo = uInfo;
										access_token=jsonData.getString("token");
										mKinsideCallback.onUserState(USER_STATE.LOGIN_SUCC, null);
									}
								} catch (JSONException e) {
									// A missing "data" or user field lands here; mustcheck chooses
									// between accepting the client's user info with a warning
									// message and LOGIN_ERROR.
									KLog.w(e);
									if (!mustcheck) {
										KBugDialog.test(mActivity,
												"客户端登录成功,但是验证失败!\n" + emsg);
										mKUserInfo = userInfo;
										mKinsideCallback.onUserState(USER_STATE.LOGIN_SUCC,
												"客户端登录成功,但是验证失败!\n" + emsg);
									} else {
										mKinsideCallback
												.onUserState(
														USER_STATE.LOGIN_ERROR,
														"客户端登录成功,但是验证失败! 返回数据有问题!\n"
																+ emsg);
									}
									KBugDialog.test(mActivity,
											"客户端登录成功,但是验证失败! 返回数据有问题!\n" + emsg);
								}
							}

							else {
								// A non-OK code, or an unparsable reply, is treated like failed
								// verification: accepted with the client's info only when
								// mustcheck is false.
								if (!mustcheck) {
									KBugDialog.test(mActivity,
											"客户端登录成功,但是验证失败!" + emsg);
									mKUserInfo = userInfo;
									mKinsideCallback.onUserState(
											USER_STATE.LOGIN_SUCC, "客户端登录成功,但是验证失败!");
								} else {
									KBugDialog.test(mActivity,
											"客户端登录成功,但是验证失败!" + emsg);
									mKinsideCallback.onUserState(
											USER_STATE.LOGIN_ERROR,
											"客户端登录成功,但是验证失败!Bad channel id");
								}
							}
						}
					}
				};
				// Built inside runOnUiThread, so the task is always created on the UI thread of
				// mActivity.
				new MyAsyncTas(mActivity,
						mNeedAnimation, "checkLogin", krunable).execute();

			}
		});
		
	}



	/**
	 * Same protocol as checkLogin for account switches that the platform reports through the init
	 * callbacks. It uses SWITCH_ACCOUNT_SUCC and SWITCH_ACCOUNT_FAILED, and on an accepted switch
	 * it replaces mKUserInfo and access_token.
	 */
	private void checkSwitchLogin(final KUserInfo userInfo,
			final JSONObject jsonExt, final boolean mustcheck) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				KRunnable krunable = new KRunnable() {
					boolean failureReported = false;

					@Override
					public String getResponse() {
						String data = "";
						try {
							JSONObject jsonHeard = new JSONObject();
							jsonHeard.put("uid", checkHttpString(userInfo
									.getUser_ID()));
							jsonHeard.put("username", checkHttpString(userInfo.getUser_name()));
							jsonHeard.put("nickname", checkHttpString(userInfo
									.getUser_nickname()));
							jsonHeard.put("token", checkHttpString(userInfo
									.getUser_token()));
							jsonHeard.put("email", checkHttpString(userInfo.getUser_email()));
							jsonHeard.put("avatar", checkHttpString(userInfo
									.getUser_avatar()));
							jsonHeard.put("ext",checkHttpString((jsonExt!=null?jsonExt.toString():null)));
							KLog.d(KLog.Tag.KINSIDE,
									" login data: uid " + jsonHeard.optString("uid"));

							String enData = Security.encryption(getInstance()
									.getPlatformKey(), jsonHeard.toString(),
									null);
							KLog.d(KLog.Tag.KINSIDE,
									" login encryption: " + enData);
							if (enData != null) {
								data = enData;
							}
						} catch (JSONException e1) {
							KLog.w(e1);
						}
						
						int tryTimes = 3;
						boolean ok = false;
						String post = null;
						KHttpClient kHttpClient = new KHttpClient();
						while (!ok && tryTimes-- > 0) {
							try {
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid", mPlatform.getPlatformID());
								params.put("v", getInstance().getVersion());
								post = kHttpClient.post(mServerRootUrl
										+ "accountverify.php", null,
										params, null);
								ok = true;
								KLog.d(
										KLog.Tag.KINSIDE,
										"MyAsyncTas logincheck getResponse: "
												+ post);
							} catch (HttpException e) {
								// As in checkLogin, only the third failure is reported, and
								// failureReported stops onResutl from reporting again.
								if (tryTimes == 0) {
									failureReported = true;
									mKinsideCallback.onUserState(
											USER_STATE.SWITCH_ACCOUNT_FAILED,
											e.getMessage());
									KBugDialog.test(mActivity, e.toString());
									KLog.w(e);
								}
							}
						}
						return post;
					}

					@Override
					public void onCancel() {
						mKinsideCallback.onUserState(USER_STATE.SWITCH_ACCOUNT_FAILED,
								"客户取消登录验证!");
					}

					@Override
					public void onResutl(String result) {
						if (result == null && failureReported) {
							return; // getResponse has reported the failure of its last attempt
						}
						if (result == null) {
							if (!mustcheck) {
								mKUserInfo = userInfo;
								mKinsideCallback.onUserState(
										USER_STATE.SWITCH_ACCOUNT_SUCC, null);
							} else {
								mKinsideCallback.onUserState(
										USER_STATE.SWITCH_ACCOUNT_FAILED, null);
							}
						} else {
							int code = KinsideIDs.LoginResultID.ERROR;
							String emsg = null;
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(result);
								code = jsonObject.getInt("code");
								if (code != OK)
									emsg = jsonObject.getString("msg");
								KLog.d(KLog.Tag.KINSIDE,
										" login code: " + code);
							} catch (JSONException e1) {
								// Unlike checkLogin, a reply that is not valid JSON also raises a
								// dialog.
								KBugDialog.test(mActivity, e1.toString());
								KLog.w(e1);
							}

							if (code == OK) {
								try {
									String data = new JSONObject(result)
											.getString("data");
									String jsonDecryptedStr = Security
											.decryption(getPlatformKey(), data,
													null);

									if (jsonDecryptedStr == null) {
										mKinsideCallback
												.onUserState(
														USER_STATE.SWITCH_ACCOUNT_FAILED,
														"客户切换账号成功,但是验证失败! 解密有问题!\n"
																+ emsg);
										KBugDialog.test(mActivity,
												"客户切换账号成功,但是验证失败! 返回数据有问题!\n"
														+ emsg);
									} else {
										JSONObject jsonData = new JSONObject(
												jsonDecryptedStr);
										KUserInfo uInfo = new KUserInfo();
										uInfo.setUser_ID(jsonData
												.getString("uid"));
										uInfo.setUser_name(jsonData
												.getString("username"));
										uInfo.setUser_nickname(jsonData
												.getString("nickname"));
										uInfo.setUser_token(jsonData
												.getString("token"));
										uInfo.setUser_email(jsonData
												.getString("email"));
										uInfo.setUser_avatar(jsonData
												.getString("avatar"));
										mKUserInfo = uInfo;
										access_token=jsonData.getString("token");
										mKinsideCallback.onUserState(
												USER_STATE.SWITCH_ACCOUNT_SUCC,
												null);
									}
								} catch (JSONException e) {
									KLog.w(e);
									if (!mustcheck) {
										KBugDialog.test(mActivity,
												"客户切换成功,但是验证失败!\n" + emsg);
										mKUserInfo = userInfo;
										mKinsideCallback
												.onUserState(
														USER_STATE.SWITCH_ACCOUNT_SUCC,
														"客户切换成功,但是验证失败!\n"
																+ emsg);
									} else {
										mKinsideCallback
												.onUserState(
														USER_STATE.SWITCH_ACCOUNT_FAILED,
														"客户端切换成功,但是验证失败! 返回数据有问题!\n"
																+ emsg);
									}
									KBugDialog.test(mActivity,
											"客户端切换成功,但是验证失败! 返回数据有问题!\n" + emsg);
									
								}
							}

							else {
								if (!mustcheck) {
									KBugDialog.test(mActivity, "客户端切换成功,但是验证失败!"
											+ emsg);
									mKUserInfo = userInfo;
									mKinsideCallback.onUserState(
											USER_STATE.SWITCH_ACCOUNT_SUCC,
											"客户端切换成功,但是验证失败!");
								} else {
									KBugDialog.test(mActivity, "客户端切换成功,但是验证失败!"
											+ emsg);
									mKinsideCallback.onUserState(
											USER_STATE.SWITCH_ACCOUNT_FAILED,
											"客户端切换成功,但是验证失败!Bad channel id");
								}
							}
						}
					}
				};
				new MyAsyncTas(mActivity,
						mNeedAnimation, "checkLogin", krunable).execute();

			}
		});
	}

	/**
	 * Asks ordercreate.php for an order. The callback gets OK with the order string and
	 * paycallback URL, or -1, the server code or -10000 with a message on failure, or -1 when the
	 * user cancels. Requires mActivity and mPlatform to be set.
	 */
	public void getOrderID(final KPayInfo payInfo,
			final KServerReaultCallback callback) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				KRunnable krunable = new KRunnable() {
					
					@Override
					public String getResponse() {
						String data="";
						try {
							JSONObject object = new JSONObject();
							// Without a verified user the uid is sent as "".
							object.put("uid", checkHttpString(mKUserInfo == null || mKUserInfo.getUser_ID() == null ? ""
										: mKUserInfo.getUser_ID()));
							object.put("server", checkHttpString(payInfo.getServer_ID()));
							object.put("custom", checkHttpString(payInfo.getCustom_define()));
							object.put("package", checkHttpString(mPlatform.PakgeName()));
							object.put("ProductVersion", checkHttpString(mPlatform.ProductVersion()));
							object.put("Pcustom", checkHttpString(mPlatform.Pcustom()));
							object.put("v", checkHttpString(mPlatform.getPlatformVersion()));
							// 渠道可选实现 platformHandleOrder，返回值作为订单描述
							for (Method m : mPlatform.getClass().getMethods()) {
								// A platform may offer a public method named platformHandleOrder
								// that takes the KPayInfo; its String result becomes
								// "description".
								if (m.getName().equals("platformHandleOrder")) {
									try {

										String des = (String) m.invoke(
												mPlatform, payInfo);
										object.put("description", des);
										// Stops after the first successful call. If a call throws,
										// the scan goes on to any other method of that name, and
										// with none the key is left out.
										break;
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
										KLog.w(e);
									} catch (IllegalAccessException e) {
										e.printStackTrace();
										KLog.w(e);
									} catch (InvocationTargetException e) {
										e.printStackTrace();
										KLog.w(e);
									}
								}
							}
							KLog.d(KLog.Tag.KINSIDE, " getOrderID data: "
									+ object.toString());

							String enData = Security.encryption(getInstance()
									.getPlatformKey(), object.toString(), null);
							KLog.d(KLog.Tag.KINSIDE,
									" getOrderID encryption: " + enData);
							if (enData != null) {
								data = enData;
							}
						} catch (JSONException e1) {
							// The failure is reported here, and the null return is ignored by
							// onResutl's null check.
							callback.onResult(-1, "getOrderID 请求数据不全! JSONException",
									null);
							KBugDialog.test(mActivity, "getOrderID 请求数据不全! JSONException");
							KLog.w(e1);
							return null;
						}

						int tryTimes = 3;
						boolean ok = false;
						String post = null;
						KHttpClient kHttpClient = new KHttpClient();
						while (!ok && tryTimes-- > 0) {
							try {
								Map<String, String> params = new HashMap<String, String>();
								params.put("data", data);
								params.put("pid", mPlatform.getPlatformID());// 渠道ID
								params.put("v", getInstance().getVersion()); // 版本号
								post = kHttpClient.post(mServerRootUrl
										+ "ordercreate.php", null,
										params, null);

								ok = true;
							} catch (HttpException e) {
								// The third failed attempt reports -1 here, and the null return is
								// then ignored.
								if (tryTimes == 0) {
									KBugDialog.test(mActivity, e.getMessage());
									callback.onResult(-1, e.getMessage(), null);
									KLog.w(e);
								}
							}
						}
						return post;
					}
					
					@Override
					public void onResutl(String result) {
						JSONObject jsonObject;
						String OrderID = null;
						String OrderID_Msg = null;

						// Every null reply has already been reported in getResponse, so only real
						// replies are handled.
						if (result != null) {
							// -10000 marks a code that was never read: a non-JSON reply reports
							// -10000. A reply like {"code":0} without "msg" reports 0.
							int code = -10000;
							try {
								jsonObject = new JSONObject(result);
								code = jsonObject.getInt("code");
								if (code != OK) {
									OrderID_Msg = jsonObject.getString("msg");
								}
								KLog.d(KLog.Tag.KINSIDE, " getOrderID code: "
										+ code);

							} catch (JSONException e1) {
								callback.onResult(code,
										"orderid 返回的json有问题! "
												+ "JSONException"
												+ e1.getMessage(), null);
								KBugDialog.test(mActivity, "orderid 返回的json有问题! "
										+ "JSONException" + e1.getMessage());
								KLog.w(e1);
								return;
							}

							// Only code OK carries an encrypted "data" object to decode with
							// mPlatformKey.
							if (code == OK) {
								try {
									String data = jsonObject.getString("data");
									String jsonDecryptedStr = Security
											.decryption(mPlatformKey, data, null);

									if (jsonDecryptedStr == null) {
										callback.onResult(
												-1,
												"getOrderid 成功"
														+ ",但是返回data验证失败! decryption = null",
												null);
										KBugDialog.test(mActivity, "getOrderid 成功" + ",但是返回data验证失败! decryption = null" + OrderID_Msg);
									} else {
										JSONObject jsonData = new JSONObject(
												jsonDecryptedStr);
										// "order" and "paycallback" are required, and
										// "submit_time" is optional.
										OrderID = jsonData.getString("order");
										String submit_time = null;
										if (jsonData.has("submit_time")) {
											submit_time = jsonData
													.getString("submit_time");
										}
										String notifyUrl = jsonData
												.getString("paycallback");
										KLog.d(KLog.Tag.KINSIDE,
												" getOrderID data: "
														+ jsonDecryptedStr);
										// With a submit time the two are joined by "//": order
										// "A12" with submit_time "99" gives "A12//99", which pay
										// passes to the platform as one string.
										if (submit_time == null) {
											callback.onResult(OK,
													OrderID, notifyUrl);
										} else {
											callback.onResult(OK,
													OrderID + "//"
															+ submit_time,
													notifyUrl);
										}

									}
								} catch (JSONException e) {
									callback.onResult(
											-1,
											"getOrderid JSONException! ",
											null);
									KBugDialog.test(mActivity, "getOrderid "+ "JSONException!"+e.toString());
									KLog.w(e);
								}
							} else {
								// Non-OK replies always report -1, not the server's own code.
								String error = null;
								try {
									error = jsonObject.getString("msg");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								callback.onResult(-1, error, null);
								KBugDialog.test(mActivity, OrderID_Msg);
							}
						}
					}
					
					@Override
					public void onCancel() {
						// Cancelling the task reports -1, which pay turns into PAY_FAILED_ERROR.
						callback.onResult(-1, "用户取消支付", null);
					}
				};

				new MyAsyncTas(mActivity,
						mNeedAnimation, "getOrderID", krunable).execute();

			}
		});
	}

	/**
	 * Reports a finished payment to ordercallback.php. Unlike the other requests it is started
	 * directly on the caller's thread, without runOnUiThread or busy animation, and its callback
	 * only sees the final outcome.
	 */
	private void notifyServerPaySuccess(final Activity activity,
			final KPayInfo payInfo, final KOrderInfo orderInfo,
			final KServerReaultCallback callback) {

		KRunnable krunable = new KRunnable() {
			@Override
			public String getResponse() {
				String data = "";
				try {
					JSONObject jsonHeard = new JSONObject();
					// The body holds the order status, the verified uid or "", the server id, the
					// order and platform order ids ("" when the platform id is absent), price,
					// count, product, a single-space description and the custom field.
					jsonHeard.put("status", checkHttpString(orderInfo.getStatus()));
					jsonHeard.put("uid", checkHttpString(mKUserInfo == null ? null : mKUserInfo.getUser_ID()));
					jsonHeard.put("server", checkHttpString(payInfo.getServer_ID()));
					jsonHeard.put("order", orderInfo.getOrderID());
					jsonHeard.put("porder", orderInfo.getPlatformOrderID()==null?"":orderInfo.getPlatformOrderID());
					jsonHeard.put("amount", payInfo.getProduct_price());
					jsonHeard.put("count", payInfo.getProduct_count());
					jsonHeard.put("product", checkHttpString(payInfo.getProduct_name()));
					jsonHeard.put("description", " ");
					jsonHeard.put("custom", checkHttpString(payInfo.getCustom_define()));
					KLog.d(KLog.Tag.KINSIDE, " ordercallback data: "
							+ jsonHeard.toString());
					String enData = Security.encryption(getInstance()
							.getPlatformKey(), jsonHeard.toString(), null);
					KLog.d(KLog.Tag.KINSIDE, " ordercallback encryption: " + enData);
					if (enData != null) {
						data = enData;
					}
				} catch (JSONException e1) {
					// The failure is reported here, and onResutl ignores the null return.
					callback.onResult(KinsideIDs.PayResultID.ERROR, "ordercallback 请求数据不全!", null);
					KBugDialog.test(mActivity, "ordercallback 请求数据不全!");
					KLog.w(e1);
					return null;
				}

				int tryTimes = 3;
				boolean ok = false;
				KHttpClient kHttpClient = new KHttpClient();
				String post = null;
				// The loop runs while tryTimes is at least 0 and decrements at the end, so it
				// makes up to four attempts. The first is immediate; the next ones wait 1, 5 and
				// 10 minutes (60000, 300000 and 600000 ms), which can hold the running thread for
				// 16 minutes in total.
				while (!ok && tryTimes >= 0) {
					// wait longer before each retry
					if (tryTimes == 2) {
						SystemClock.sleep(1 * 60 * 1000);
					} else if (tryTimes == 1) {
						SystemClock.sleep(5 * 60 * 1000);
					} else if (tryTimes == 0) {
						SystemClock.sleep(10 * 60 * 1000);
					}

					try {
						Map<String, String> params = new HashMap<String, String>();
						params.put("data", data);
						params.put("pid", mPlatform.getPlatformID());
						params.put("v", getInstance().getVersion());
						post = kHttpClient.post(mServerRootUrl
								+ "ordercallback.php", null, params,
								null);
						ok = true;
					} catch (HttpException e) {
						// Only the fourth failed attempt, made with tryTimes at 0, reports -1.
						if (tryTimes == 0) {
							callback.onResult(-1, e.getMessage(), null);
							KLog.w(e);
						}
					}
					tryTimes--;
				}
				return post;
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onResutl(final String result) {
				// Null means getResponse already reported its failure, or the post returned
				// nothing.
				if (result == null)
					return;
				JSONObject jsonObject;
				if (result != null) {
					// If parsing fails, code stays -10000 and msg stays "" or whatever was read
					// before the error.
					int code = -10000;
					String msg = "";
					try {
						jsonObject = new JSONObject(result);
						code = jsonObject.getInt("code");
						msg = jsonObject.getString("msg");
					} catch (JSONException e) {
						KLog.w(e);
					}
					if (code == OK) {
						callback.onResult(OK, msg, null);
					} else {
						callback.onResult(code, msg, null);
					}
					KLog.d(KLog.Tag.KINSIDE, "pay upload: " + code + " :" + msg);
					// Shows the upload outcome as a toast on the activity that was passed in, not
					// on mActivity.
					KLog.showToast(activity, "pay upload: " + code + " :" + msg);

				}
			}
		};

		new MyAsyncTas(activity, false,
				"notifyServerPaySuccess", krunable).execute();

	}
}
