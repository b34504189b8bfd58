/*
 * Sends login verification, order creation and order confirmation requests to the platform server,
 * and turns each reply into a listener callback. Each request builds a JSON object and encrypts it
 * with PlatformBean.platformKey into the shared param field. It then posts that as form fields
 * data, pid and v to a path under PlatformBean.platformUrl. A reply counts as accepted only when
 * its code is 1. Login replies then decrypt into the static LanUser fields. Order creation
 * decrypts an order ID and opens BDGameSDK.pay, and a Baidu result of 0 leads to payCallback,
 * which reports 31. Rejected codes, undecryptable data, parse errors and transport failures report
 * error statuses instead.
 */
package com.normerex.listener;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.normerex.bean.LanPay;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.https.AsyncHttpClient;
import com.normerex.https.AsyncHttpResponseHandler;
import com.normerex.https.RequestParams;
import com.normerex.platform.LanPlatform;
import com.normerex.util.LanLog;
import com.dorvazo.kinside.security.Security;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器pust请求 返回json数据,获取到数据后的返回处理
 *
 */
public class JsonDataCallBack {
	/**
	 * Single shared instance, created lazily by getJsonDate. All three request methods run on it,
	 * so they write the same param field.
	 */
	private static JsonDataCallBack jsonData;

	/**
	 * Holds the request's encrypted payload and is sent as the "data" form field; "" when
	 * encryption returns null.
	 */
	private String param = "";

	private JsonDataCallBack() {
	}

	/**
	 * Creates the instance on the first call while holding the class lock, so concurrent first
	 * calls still produce one object. Later calls return that same object.
	 */
	public static JsonDataCallBack getJsonDate() {

		synchronized (JsonDataCallBack.class) {
			if (jsonData == null) {
				jsonData = new JsonDataCallBack();
			}
		}
		return jsonData;
	}

	/**
	 * Maps null or whitespace-only input to an empty string and returns anything else unchanged
	 * and untrimmed. For example, "  " gives "", while " a " stays " a ".
	 */
	private String checkString(String source) {
		if (source == null || source.trim().equalsIgnoreCase("")) {
			return "";
		} else {
			return source;
		}
	}

	/**
	 * 向服务端发起登录验证，并对返回数据进行解密
	 * 
	 * @param pUid
	 * @param pUsername
	 * @param pNickname
	 * @param pToken
	 * @param pEmail
	 * @param pAvatar
	 * @param pExt
	 *            "1" 表示切换账号
	 */
	public void getData(String pUid, String pUsername, String pNickname,
						String pToken, String pEmail, String pAvatar, final String pExt) {

		JSONObject json = new JSONObject();

		try {

			json.put("uid", checkString(pUid));
			json.put("username", checkString(pUsername));
			json.put("nickname", checkString(pNickname));
			json.put("token", checkString(pToken));
			json.put("email", checkString(pEmail));
			json.put("avatar", checkString(pAvatar));
			json.put("ext", checkString(pExt));

			String jsonRequest = Security.encryption(PlatformBean.platformKey,
					json.toString(), null);
			LanLog.i("--SDKLogin--",
					"登录验证数据编码结果: " + jsonRequest);

			param = checkString(jsonRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();
		String serverRootUrl = PlatformBean.platformUrl + "/accountverify.php";
		RequestParams params = new RequestParams();

		// Only data is encrypted; pid and v are sent as plain form values.
		params.put("data", param);
		params.put("pid", PlatformBean.platformName);
		params.put("v", PlatformBean.platformVersion);

		LanLog.i("--SDKLogin--", "serverRootUrl: " + serverRootUrl + "\n"
				+ "服务端登录验证POST数据: " + params.toString());

		// The request is asynchronous, so getData returns at once and the outcome arrives later in
		// onSuccess or onFailure. Both route to switchAccountResult when pExt is "1" and to
		// loginResult otherwise.
		client.post(null, serverRootUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {

				super.onSuccess(jsonString);

				LanLog.i("--SDKLogin--", "服务端登录验证返回结果: " + jsonString);

				// -1000 remains when the reply is not JSON or has no integer code, and the
				// rejection branch then runs with emsg null. For example, a plain "OK" body
				// reports LOGIN_STATUS_ERROR with a null message.
				int code = -1000;
				String emsg = null;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					code = jsonObject.getInt("code");
					// "msg" is read only on failure; a code of 1 whose data does not decrypt reports
					// its own message.
					if (code != 1) { // 判断返回结果成功与否
						emsg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 1) {
					try {

						String request = "";
						// The reply is parsed a second time here. A missing data key throws and
						// lands in the catch below as a parse error.
						JSONObject jsonGet = new JSONObject(jsonString);
						request = jsonGet.getString("data");

						String jsonLoginData = Security.decryption(
								PlatformBean.platformKey, request, null);
						if (jsonLoginData == null) { // 数据解密失败
							if ("1".equals(pExt)) {
								LanLog.e("--SDKSwitch--",
										"客户端登录成功,但是服务端返回的数据，客户端解密失败!\n" + emsg);
								LanPlatform
										.getInstance()
										.getListener()
										.switchAccountResult(
												PlatformBean.SWITCH_ACCOUNT_FAIL,
												null);
							} else {
								LanLog.e("--SDKLogin--",
										"客户端登录成功,但是服务端返回的数据，客户端解密失败!\n" + emsg);
								LanPlatform
										.getInstance()
										.getListener()
										.loginResult(
												PlatformBean.LOGIN_STATUS_ERROR,
												"服务端返回的数据，客户端解密失败");
							}
						} else {

							LanLog.i("--SDKLogin--",
									"服务端登录验证返回结果解密成功");

							// 数据解析
							JSONObject loginData = new JSONObject(jsonLoginData);
							// The fields are assigned one at a time. If a later key such as sign
							// is missing, getString throws after uid, avatar, email and ext have
							// already been overwritten, and the catch then reports a failure.
							LanUser.uid = loginData.getString("uid");
							LanUser.avatar = loginData.getString("avatar");
							LanUser.email = loginData.getString("email");
							LanUser.ext = loginData.getString("ext");
							// pid comes from the local channel name, not from the decrypted reply.
							LanUser.pid = PlatformBean.platformName;
							LanUser.sign = loginData.getString("sign");
							LanUser.token = loginData.getString("token");
							LanUser.username = loginData.getString("username");
							LanUser.nickname = loginData.getString("nickname");

							if ("1".equals(pExt)) {
								LanPlatform
										.getInstance()
										.getListener()
										.switchAccountResult(
												PlatformBean.SWITCH_ACCOUNT_SUCC,
												null);
								LanLog.w("--SDKSwitch--", "登录切换验证完成");
							} else {
								LanPlatform
										.getInstance()
										.getListener()
										.loginResult(
												PlatformBean.LOGIN_STATUS_SUCC,
												null);
								LanLog.w("--SDKLogin--", "登录验证完成");
							}
						}
					} catch (Exception e) {
						if ("1".equals(pExt)) {
							LanLog.e("--SDKSwitch--",
									"登录切换验证，数据解析错误！" + e);
							LanPlatform
									.getInstance()
									.getListener()
									.switchAccountResult(
											PlatformBean.SWITCH_ACCOUNT_FAIL,
											null);
						} else {
							LanLog.e("--SDKLogin--",
									"登录验证，数据解析错误！" + e);
							LanPlatform
									.getInstance()
									.getListener()
									.loginResult(
											PlatformBean.LOGIN_STATUS_ERROR,
											"数据解析错误");
						}
					}
				} else {

					if ("1".equals(pExt)) {
						LanLog.e("--SDKSwitch--",
								"登录切换验证失败: " + emsg);
						LanPlatform
								.getInstance()
								.getListener()
								.switchAccountResult(
										PlatformBean.SWITCH_ACCOUNT_FAIL,
										null);
					} else {
						LanLog.e("--SDKLogin--",
								"登录验证失败: " + emsg);
						LanPlatform
								.getInstance()
								.getListener()
								.loginResult(
										PlatformBean.LOGIN_STATUS_ERROR,
										emsg);
					}
				}
			}

			@Override
			// 验证请求失败
			public void onFailure(Throwable error) {

				if ("1".equals(pExt)) {
					LanLog.e("--SDKSwitch--",
							"登录验证，系统错误: " + error);
					LanPlatform
							.getInstance()
							.getListener()
							.switchAccountResult(
									PlatformBean.SWITCH_ACCOUNT_FAIL,
									null);
				} else {
					LanLog.e("--SDKLogin--",
							"登录验证，系统错误: " + error);
					LanPlatform
							.getInstance()
							.getListener()
							.loginResult(
									PlatformBean.LOGIN_STATUS_ERROR,
									"系统错误");
				}
			}
		});
	}

	/**
	 * 获取游戏订单号
	 * 
	 * @param context
	 *            上下文对象
	 */

	public void getOrderID(final Context context) {

		String bassUrlString = "";

		JSONObject json = new JSONObject();

		try {
			// Uses the uid stored in LanUser by the last successful login verification.
			json.put("uid", LanUser.uid); // 平台ID

			json.put("server", LanPay.getInstance().getPayInfo("serverId")); // 服务器ID

			json.put("custom", checkString("")); // 自定义字段

			json.put("pcustom", checkString("")); // 第三方自定义字段

			// A null context throws NullPointerException here, which the JSONException catch does
			// not handle, so no request is sent.
			json.put("productPackage", context.getPackageName()); // 游戏包名

			String jsonRequest = Security.encryption(PlatformBean.platformKey,
					json.toString(), null);

			LanLog.i("--SDKPay--",   
					" 获取游戏订单号，数据: " + json.toString() + "\n" + "获取游戏订单号，数据编码: "
							+ jsonRequest);

			param = checkString(jsonRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();

		bassUrlString = PlatformBean.platformUrl + "/ordercreate.php";
		RequestParams params = new RequestParams();

		params.put("data", param);
		params.put("pid", PlatformBean.platformName); // 当前渠道号
		params.put("v", PlatformBean.platformVersion); // SDK版本

		LanLog.i("--SDKPay--", "serverRootUrl: " + bassUrlString + "\n"
				+ "获取游戏订单号POST参数: " + params.toString());

		client.post(null, bassUrlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {

				super.onSuccess(jsonString);

				LanLog.i("--SDKPay--", "获取游戏订单号POST结果: " + jsonString);
				// As in getData, -1000 marks an unreadable reply and leads to paymentResult(32,
				// null).
				int code = -1000;
				String emsg = null;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					code = jsonObject.getInt("code");
					if (code != 1) { // 判断返回结果成功与否
						emsg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (code == 1) {
					try {

						String request = "";
						JSONObject jsonGetCuResult = new JSONObject(jsonString);
						request = jsonGetCuResult.getString("data");

						String jsonPayData = Security.decryption(
								PlatformBean.platformKey, request, null);
						// A null decryption result is reported as 32.
						if (jsonPayData == null) { // 数据解密失败
							LanLog.e("--SDKPay--",
									"获取订单号失败!\n" + emsg);
							LanPlatform.getInstance().getListener()
									.paymentResult(32,
											"服务端返回的数据，客户端解密失败");
						} else {

							// The decrypted payload must be JSON with an order key; otherwise the
							// catch below reports 32 with a parse-error message.
							String mOrderID  = new JSONObject(jsonPayData).getString("order");
							LanLog.i("--SDKPay--", " 获取到的订单ID: " +mOrderID);

							// 百度充值流程
							// 调用BDGameSDK的pay方法，调起支付，并返回支付结果

							PayOrderInfo payOrderInfo = new PayOrderInfo();
							payOrderInfo.setCooperatorOrderSerial(mOrderID); // 设置合作自定义订单号
							payOrderInfo.setProductName(LanPay.getInstance()
									.getPayInfo("productName")); // 设置商品名称
							// productPrice must be an integer string in cents, so "600" sets a
							// total of 600 cents. A value such as "6.00" makes parseLong throw,
							// and the catch turns that into paymentResult 32. productexchange
							// likewise must parse as an int.
							long productPrice = Long.parseLong(LanPay
									.getInstance().getPayInfo("productPrice"));
							payOrderInfo.setTotalPriceCent(productPrice);// 设置此次消费的金额
							// 设置游戏币兑换比例
							payOrderInfo.setRatio(Integer.parseInt(LanPay
									.getInstance().getPayInfo("productexchange")));
							payOrderInfo.setExtInfo(LanPay.getInstance()
									.getPayInfo("productDesc"));


							if (payOrderInfo != null) {
								// A Baidu payment that succeeds is verified through payCallback,
								// which reports 31 or 32. Other results are only logged.
								BDGameSDK.pay(payOrderInfo, null,
										new IResponse<PayOrderInfo>() {
									@Override
									public void onResponse(
											int resultCode,
											String resultDesc,
											PayOrderInfo extraData) {

										String resultStr = "";
										switch (resultCode) {
										case 0:
											resultStr = "支付成功:" + resultDesc;
											// mOrderID is captured from the order-creation reply,
											// so verification names the same order the payment
											// used. uid and serverId are read again at this
											// moment.
											payCallback(LanUser.uid, LanPay.getInstance().getPayInfo("serverId"), mOrderID);
											break;
										case -32:
											resultStr = "订单已经提交，支付结果未知";
											break;
										case -31:
											resultStr = "支付失败：" + resultDesc;
											break;
										case -30:
											resultStr = "取消支付";
											break;
										default:
											break;
										}
										LanLog.i("---bdSDKpay---",
												"支付结果=" + resultStr);
									}
								});
							}

						}
					} catch (Exception e) {
						LanLog.e("--SDKPay--",
								"充值，数据解析错误: " + e);
						LanPlatform
								.getInstance()
								.getListener()
								.paymentResult(
										32,
										"数据解析错误");
					}

				} else {

					LanLog.e("--SDKPay--", "充值失败: " + emsg);
					LanPlatform
							.getInstance()
							.getListener()
							.paymentResult(
									32,
									emsg);
				}
			}

			// Transport failure during order creation means BDGameSDK.pay is never reached, so no
			// payment starts.
			@Override
			public void onFailure(Throwable error) {

				LanLog.e("--SDKPay--", "充值，系统错误: " + error);
				LanPlatform.getInstance().getListener().paymentResult(
						32, "系统错误");
			}
		});

	}

	/**
	 * 订单验证
	 * 
	 * @param uid
	 *            用户ID
	 * @param server
	 *            游戏服务器ID
	 * @param OrderID
	 *            订单ID
	 */

	public void payCallback(String uid, String server, String OrderID) {

		String bassUrlString = "";

		JSONObject data = new JSONObject();
		try {
			data.put("uid", uid); // 用户唯一标识
			data.put("server", server); // 服务器ID
			data.put("custom", checkString("")); // 字段原样附加
			data.put("status", checkString("")); // 交易状态
			// Only uid, server and order carry values; every other field is sent as an empty
			// string.
			data.put("order", checkString(OrderID)); // 平台订单号
			data.put("porder", checkString("")); // 合作商平台订单号
			data.put("amount", checkString("")); // 订单金额
			data.put("count", checkString("")); // 订单游戏币个数
			data.put("product", checkString("")); // 商品ID
			data.put("description", checkString("")); // 商品描述

			String jsonRequest = Security.encryption(PlatformBean.platformKey,
					data.toString(), null);

			LanLog.i("--SDKPay--",   
					" 订单验证，数据: " + data.toString() + "\n" + "获取游戏订单号，数据编码: "
							+ jsonRequest);

			param = checkString(jsonRequest);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncHttpClient client = new AsyncHttpClient();

		bassUrlString = PlatformBean.platformUrl + "/ordercallback.php";
		RequestParams params = new RequestParams();

		params.put("data", param);
		params.put("pid", PlatformBean.platformName);
		params.put("v", PlatformBean.platformVersion);

		LanLog.i("--SDKPay--", "serverRootUrl: " + bassUrlString + "\n"
				+ "订单验证，POST参数: " + params.toString());

		client.post(null, bassUrlString, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String jsonString) {

				super.onSuccess(jsonString);

				LanLog.i("--SDKPay--", "订单验证POST结果: " + jsonString);
				int code = -1000;
				String emsg = null;
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					code = jsonObject.getInt("code");
					if (code != 1) { // 判断返回结果成功与否
						emsg = jsonObject.getString("msg");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (code == 1) {

					try {

						String request = "";

						JSONObject jsonGetCuResult = new JSONObject(jsonString);
						// On acceptance, the reply's msg is passed through undecrypted as the
						// message of paymentResult 31. A reply with code 1 but no msg throws and
						// reports 32.
						request = jsonGetCuResult.getString("msg");

						String jsonPayData = request;

						LanPlatform
								.getInstance()
								.getListener()
								.paymentResult(
										31,
										jsonPayData);

						LanLog.w("--SDKPay--", "订单验证成功");

					} catch (Exception e) {
						LanLog.e("--SDKPay--",
								"订单验证，数据解析错误: " + e);
						LanPlatform
								.getInstance()
								.getListener()
								.paymentResult(
										32,
										"数据解析错误");
					}

				} else {

					LanLog.e("--SDKPay--", "订单验证失败: " + emsg);
					LanPlatform
							.getInstance()
							.getListener()
							.paymentResult(
									32,
									emsg);
				}
			}

			@Override
			public void onFailure(Throwable error) {

				// This failure can follow a Baidu payment that reported success, yet the listener
				// receives 32 like any other failure.
				LanLog.e("--SDKPay--", "订单验证，系统错误: " + error);
				LanPlatform.getInstance().getListener().paymentResult(
						32, "系统错误");
			}
		});

	}

}
