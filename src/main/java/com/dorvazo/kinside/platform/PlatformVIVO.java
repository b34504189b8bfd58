/*
 * Connects the game's generic platform layer to a store SDK. Login and payment are each launched
 * as activities for result, and onActivityResult routes each reply by request code back to the
 * callback saved when the call began. Payment has three stages: pay() signs an order request on a
 * background thread and fetches an order number over HTTP, a message to a handler on a dedicated
 * HandlerThread launches PaymentActivity, and the result code that comes back to onActivityResult
 * decides success or failure. setParam must run before pay() to supply the signing key and ids,
 * and init(Activity) must run before pay() because it creates the payment handler. Pending
 * callbacks, the current activity and the pay info are shared fields, so a new call replaces
 * whatever was pending.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bbkmobile.iqoo.payment.PaymentActivity;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.http.KHttpClient;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.utils.VivoSignUtils;
import com.vivo.account.base.activity.LoginActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIVO平台
 */
public class PlatformVIVO extends AbsPlatform {

	/**
	 * Intent extra that holds the login reply as a JSON string; its fields are read with KEY_NAME,
	 * KEY_OPENID and KEY_AUTHTOKEN.
	 */
	private static final String KEY_LOGIN_RESULT = "LoginResult";

	/**
	 * Boolean extra added to the login intent when the previous logout asked for an account
	 * switch.
	 */
	public static final String KEY_SWITCH_ACCOUNT = "switchAccount";

	public static final String KEY_NAME = "name";

	public static final String KEY_OPENID = "openid";

	public static final String KEY_AUTHTOKEN = "authtoken";

	/**
	 * The request codes let onActivityResult tell a login reply (0) from a payment reply (1).
	 */
	private static final int REQUEST_CODE_LOGIN = 0;

	/** 充值 */
	private static final int REQUEST_CODE_PAY = 1;

	/**
	 * Set true only by a successful login reply and cleared by logout or a failed login; onResume
	 * uses it to decide whether a pending login failed.
	 */
	private boolean isLogin = false;

	private boolean isLandscape = true;

	private boolean isDebug = false;

	/** 第三方 开发的的 app_key */
	private String appkey;

	/** 第三方 开发的的 app_id */
	private String appid;

	/** 用户昵称 */
	private String nikename;

	/** 用户id */
	private String uid;

	/** 用户的唯一身份凭证 */
	private String token;

	/** vivo */
	private String vivouid;

	/**
	 * Default order-number endpoint; setParam replaces it when the config has an OrderUrl entry.
	 */
	private String orderUrl = "https://pay.vivo.com.cn/vivoPay/getVivoOrderNum";

	/**
	 * Every lifecycle callback refreshes this, so login and toasts use the activity currently in
	 * front.
	 */
	private Activity mActivity = null;

	/**
	 * Set once by notifyZone and never cleared.
	 */
	private boolean notifyZoned = false;

	private KLogoutCallback mGameLogout = null;

	/**
	 * Created in init(Activity) on the thread below; pay() posts message 0 to it after the order
	 * request succeeds.
	 */
	private Handler m_c_payHandler;

	private KPlatformInitCallback mInitCallback = null;
	/** 充值 */
	private HandlerThread m_c_HandlerThread = new HandlerThread("payHandler");

	/**
	 * Time the order request was built; it is formatted into the orderTime parameter.
	 */
	private long m_l_PayCurrentTimeMillis;

	private KPayCallback payCallback;

	private KPayInfo mPayInfo;

	/**
	 * Game-side order id from pay(), echoed back in the KOrderInfo on success.
	 */
	private String mInnerOrderID;
	private KUserInfo mUserInfo;

	@Override
	public void setParam(JSONObject jsonObject, boolean isLandscape,
			boolean isDebug) {
		Log.e("Kinside", "参数获取：");

		// AppId, ApiSecret and VivoUid are required. If one is missing, the JSONException stops
		// the remaining reads and leaves the later fields at their previous values, while the two
		// flags below are still stored.
		try {
			appid = jsonObject.getString("AppId");
			appkey = jsonObject.getString("ApiSecret");
			vivouid = jsonObject.getString("VivoUid");
			// optString keeps the current URL when the key is absent.
			orderUrl = jsonObject.optString("OrderUrl", orderUrl);

			Log.e("Kinside", "参数获取1： appid" + appid
					+ " vivouid:" + vivouid);

		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
	}

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "1.0.0";
	}

	@Override
	public String getPlatformID() {
		return "vivoandroid";
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onStart(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		mActivity = activity;
		// onActivityResult is delivered before onResume, so a successful login has already cleared
		// loginCallback by this point. A callback still pending here means the login activity
		// returned no usable result, and it is reported as failed once.
		if (!isLogin && loginCallback != null) {
			loginCallback
					.onFailed("error");
			loginCallback = null;
		}
	}

	@Override
	public void onPause(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onStop(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onDestory(Activity activity) {
		mActivity = activity;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		mActivity = activity;
		Log.e("Kinside", "数据：" + data);
		// Both login and pay read extras from data, so a reply without an intent is ignored here;
		// a pending login is then reported by onResume.
		if (data == null) {
			return;
		}

		if (requestCode == REQUEST_CODE_LOGIN) {

			if (resultCode == Activity.RESULT_OK) {
				// 登录成功
				String loginResult = data.getStringExtra(KEY_LOGIN_RESULT);
				JSONObject loginResultObj;
				try {
					// A parse failure leaves isLogin false and loginCallback pending, so the next
					// onResume reports the failure.
					loginResultObj = new JSONObject(loginResult);
					nikename = loginResultObj.getString(KEY_NAME);
					uid = loginResultObj.getString(KEY_OPENID);
					token = loginResultObj.getString(KEY_AUTHTOKEN);
					KUserInfo userInfo = new KUserInfo(uid, "",
							nikename, token, "", "");
					Log.e("Kinside", "登陆参数： nikename:" + nikename + " uid:"
							+ uid);
					isLogin = true;
					loginCallback.onSuccess(userInfo, null, false);
					loginCallback = null;
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				// 登录失败
				isLogin = false;
				loginCallback.onFailed("loginerror");
				loginCallback = null;

			}
		} else if (requestCode == REQUEST_CODE_PAY) {
			// Set by any case that has already called payCallback. Every other outcome, including
			// 9000 with pay_result false and any unknown code, reaches the single onFailed after
			// the switch.
			boolean sendedMsg = false;
			Bundle bundle = data.getBundleExtra("pay_info");
			String trans_no = bundle.getString("transNo");
			boolean pay_result = bundle.getBoolean("pay_result");
			String res_code = bundle.getString("result_code");
			String pay_msg = bundle.getString("pay_msg");

			Log.e("Kinside", " trans_no:" + trans_no + " pay_result:"
					+ pay_result + " res_code:" + res_code + " pay_msg:"
					+ pay_msg);
			// res_code arrives as a numeric string. Code 9000 with pay_result true is the only
			// success path; 1000 and 6001 fail directly, and the remaining codes only show a toast
			// before the shared failure below.
			switch (Integer.parseInt(res_code)) {
			case 9000:
				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
				if (pay_result == true) {
					sendedMsg = true;
					// Pairs the game's inner order id with the SDK transaction number and the pay
					// info's custom field.
					KOrderInfo order = new KOrderInfo(mInnerOrderID, trans_no,mPayInfo.getCustom_define(), "1");
					Log.e("Kinside", "支付成功");
					payCallback.onSuccess(order);

				}
				break;
			case 1000:
				Toast.makeText(mActivity, "请求参数错误", Toast.LENGTH_SHORT).show();
				sendedMsg = true;
				payCallback
						.onFailed("payError");
				break;
			case 6000:
				Toast.makeText(mActivity, "支付服务正在进行升级操作", Toast.LENGTH_SHORT)
						.show();
				break;
			case 6001:
				Toast.makeText(mActivity, "用户取消支付", Toast.LENGTH_SHORT).show();
				sendedMsg = true;
				payCallback.onFailed("payError");
				break;
			case 4000:
				Toast.makeText(mActivity, "支付系统异常", Toast.LENGTH_SHORT).show();
				break;
			case 4006:
				Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 4012:
				Toast.makeText(mActivity, "订单信息无效", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}

			if (!sendedMsg) {
				payCallback.onFailed("payError");
			}
			// Both the handler and this method read mPayInfo, so it is cleared once the reply is
			// handled; the next pay() sets it again.
			mPayInfo = null;
		}

	}

	@Override
	public void init(Application application, KPlatformInitCallback callback) {

	}

	@Override
	public void init(final Activity activity, KPlatformInitCallback callback) {
		mActivity = activity;
		Log.e("Kinside", "初始化");
		// HandlerThread.start throws if it is called twice, so init(Activity) runs once per
		// instance.
		m_c_HandlerThread.start();
		// Runs on the background looper. It builds the payment parameters from the order data that
		// pay() put in the message, plus the stored mPayInfo and uid, then launches
		// PaymentActivity, whose reply comes back under REQUEST_CODE_PAY.
		m_c_payHandler = new Handler(m_c_HandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {

				if (msg.what == 0) {
					Bundle data = msg.getData();
					try {
						Log.e("Kinside", "参数2");
						String productName = mPayInfo.getProduct_name();
						String productDes = mPayInfo.getCustom_define();
						String packageName = activity.getPackageName();

						Bundle bundle = new Bundle();
						bundle.putString("transNo",
								data.getString("vivoOrder"));
						bundle.putString("signature",
								data.getString("vivoSignature"));
						bundle.putString("package", packageName);
						bundle.putString("useMode", "00");
						bundle.putString("productName", productName);
						bundle.putString("productDes", productDes);
						// The price comes from the server's orderAmount, not from the amount pay()
						// computed locally.
						bundle.putDouble("price",
								data.getDouble("orderAmount"));
						bundle.putString("userId", uid);
						Log.e("Kinside", "===transNo："
								+ data.getString("vivoOrder") + " signature"
								+ data.getString("vivoSignature") + " package:"
								+ packageName + " productName:" + productName
								+ " productDes:" + productDes + " price:"
								+ data.getDouble("orderAmount") + " uid:" + uid);
						Intent intent = new Intent(activity,
								PaymentActivity.class);
						intent.putExtra("payment_params", bundle);
						activity.startActivityForResult(intent,
								REQUEST_CODE_PAY);

					} catch (Exception e) {
					}
				}
			}
		};

		// Reported as soon as the handler is ready; no SDK call is made here.
		callback.initSuccess();
	}

	private KLoginCallback loginCallback = null;

	@Override
	public void login(KLoginCallback callback) {

		// Held until onActivityResult or onResume reports the login outcome; a second login()
		// before then replaces it.
		loginCallback = callback;
		// logout() sets switchAccount, so the first login after a logout asks the login activity
		// to switch accounts, and the flag is reset for the next call.
		if (!switchAccount) {
			Log.e("Kinside", "登陆1");
			switchAccount = false;
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);

		} else {
			switchAccount = false;
			Log.e("Kinside", "登陆2");
			Intent intent = new Intent(mActivity, LoginActivity.class);
			intent.putExtra(KEY_SWITCH_ACCOUNT, true);
			mActivity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
		}

	}

	private void showFloatBar() {

	}

	@Override
	public void logout(KLogoutCallback callback) {
		// Logout is local only: it clears the login flag, arms the account switch for the next
		// login() and reports success at once.
		isLogin = false;
		switchAccount = true;
		mGameLogout = callback;
		callback.onSuccess();
	}

	private boolean switchAccount = false;

	@Override
	public void pay(String innerOrderID, String notifyUrl,
			final KPayInfo payInfo, KPayCallback callback) {
		// The handler and onActivityResult read these fields later, so a new pay() before the
		// previous reply overwrites them.
		mPayInfo = payInfo;
		payCallback = callback;
		mInnerOrderID = innerOrderID;
		final String signKey = appkey;
		// The total is count times unit price, e.g. 3 × 6.0 = 18.0.
		final double money = payInfo.getProduct_count() * payInfo
				.getProduct_price();
		Log.e("Kinside", "userid:" + uid
				+ " appid:" + appid + "notifyurl:" + notifyUrl + " money:"
				+ money);
		new Thread() {
			private String updateDouble;

			public void run() {
				// 金额保留两位小数
				updateDouble = (money + 0.0001) + "";
				// Adding 0.0001 and then cutting two digits after the point keeps two decimals and
				// lifts values that sit just below a cent. For example, 6.0 becomes "6.0001" and
				// then "6.00", and 0.28999999999999998 becomes "0.2900…" and then "0.29".
				updateDouble = updateDouble.substring(0, updateDouble.lastIndexOf(".") + 3);
				Map<String, String> params = new HashMap<String, String>();

				m_l_PayCurrentTimeMillis = System.currentTimeMillis();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyyMMddHHmmss");
				Date date = new Date(m_l_PayCurrentTimeMillis);
				String OrderTime = dateFormat.format(date);
				Log.e("Kinside", "时间doubleValue:" + updateDouble);
				params.clear();
				params.put("version", "1.0.0");
				params.put("signMethod", "MD5");
				params.put("storeId", vivouid);
				params.put("appId", appid);
				// Joins the inner order id and the user id with a semicolon, e.g. "A100;u42".
				params.put("storeOrder", innerOrderID + ";" + uid);
				params.put("notifyUrl", notifyUrl);
				params.put("orderTime", OrderTime);
				params.put("orderAmount", updateDouble);
				params.put("orderTitle", payInfo.getProduct_name());
				params.put("orderDesc", uid);

				// buildReq signs the parameter map with the app secret and returns the query
				// string that is appended to orderUrl.
				String buildReq = VivoSignUtils.buildReq(params, signKey);

				try {
					new KHttpClient();
					Log.e("Kinside", orderUrl + "?" + buildReq);
					HttpGet httpGet = new HttpGet(
							orderUrl + "?"
									+ buildReq);
					HttpClient client = new DefaultHttpClient();
					HttpResponse response = client.execute(httpGet);
					// Only an HTTP 200 response is parsed; any other status reports failure from
					// this worker thread.
					int statusCodes = response.getStatusLine().getStatusCode();
					if (statusCodes == 200) {
						HttpEntity entity = response.getEntity();
						InputStream is = entity.getContent();
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(is));
						StringWriter writer = new StringWriter();
						char[] buffer = new char[1024];
						int n = -1;
						// Reads the whole body in 1024-character chunks before parsing it as JSON.
						while ((n = reader.read(buffer)) != -1) {
							writer.write(buffer, 0, n);
						}
						is.close();
						String jsonString = writer.toString();
						writer.close();
						JSONObject json = new JSONObject(jsonString);
						// respCode is a string in the reply. Only "200" hands the order number,
						// signature and amount to the pay handler, whose looper then launches the
						// payment screen.
						if (Integer.parseInt(json.getString("respCode")) == 200) {
							String signature = json.getString("signature");
							String vivoSignature = json
									.getString("vivoSignature");
							String vivoOrder = json.getString("vivoOrder");
							double orderAmount = json.getDouble("orderAmount");
							Log.e("Kinside", "signature:" + signature
									+ " vivoSignature:" + vivoSignature
									+ " vivoOrder:" + vivoOrder
									+ " orderAmount:" + orderAmount);
							Message msg = m_c_payHandler.obtainMessage(0);
							Bundle bundle = new Bundle();
							bundle.putString("vivoSignature", vivoSignature);
							bundle.putString("vivoOrder", vivoOrder);
							bundle.putDouble("orderAmount", orderAmount);
							msg.setData(bundle);
							m_c_payHandler.sendMessage(msg);
						} else {
							// Failures on this thread call the callback off the main thread, while
							// success arrives later on the main thread through onActivityResult.
							callback.onFailed("payError");
						}

						return;
					} else {
						callback.onFailed("payError");
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					callback.onFailed("payError");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}.start();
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
	public void createRole(KRoleInfo kroleinfo) {

	}

	@Override
	public void roleUpgrade(KRoleInfo kroleinfo) {

	}

	@Override
	public void enterGame(KRoleInfo kroleinfo) {

	}

	@Override
	public void submitExtendData(KRoleInfo kroleinfo) {

	}

	@Override
	public void showBalance() {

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

	/**
	 * 首次收到有效的区服信息时记录已通知。
	 * 
	 * @param serverName
	 *            : 区服名称
	 * @param roleId
	 *            : 角色ID
	 * @param roleName
	 *            : 角色名称
	 * 
	 **/
	public void notifyZone(String serverName, String roleId, String roleName) {
		// Incomplete zone info is ignored; the flag flips on the first complete call.
		if (serverName == null || roleId == null || roleName == null)
			return;
		if (!notifyZoned) {
			notifyZoned = true;
		}
	}

}
