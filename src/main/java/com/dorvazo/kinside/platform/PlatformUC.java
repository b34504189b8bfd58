/*
 * Adapts the UC game SDK to the AbsPlatform contract through the singleton UCGameSDK.defaultSDK().
 * setParam stores string ids, init parses them into GameParamInfo, registers a logout listener and
 * starts the SDK. The SDK's integer status codes arrive in UCCallbackListener callbacks, which map
 * them onto the host's init, login, logout, pay and exit callbacks. Lifecycle hooks only keep
 * mActivity current, and login, pay, logout, the float button, user center, exit and the package
 * queries use it. Login success is reported when the login UI closes, and logout completes in the
 * listener installed by init, so init must precede logout.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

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

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformUC extends AbsPlatform {
    String codes;
    private String PakgeName,productVersion,pcustom;
    /**
     * Set when login reports code 0 and cleared only by the success case of the logout listener.
     */
    private boolean isLogin = false;
    private KUserInfo mUserInfo;
	private boolean isLandscape = true;
	private boolean isDebug = true;
	private Activity mActivity = null;
    /**
     * Kept as strings from setParam and parsed to int in init.
     */
    private String cpid = null;
    private String gameid = null;
    /**
     * Latch so notifyZone reaches the SDK at most once per instance.
     */
    private boolean notifyZoned = false;
    /**
     * Set by logout and cleared by the logout listener after it reports; while null, a logout the
     * host did not request is reported through mInitCallback instead.
     */
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
	@Override
	public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
		this.isLandscape = isLandscape;
		this.isDebug = isDebug;
        // A JSONException on one key leaves it and the later keys null; a null cpid or gameid then
        // makes Integer.parseInt in init throw NumberFormatException.
        try {
            cpid = param.getString("CpId");
            gameid = param.getString("GameId");
            pcustom = param.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	@Override
	public int getInitLocation() {
		return AbsPlatform.INIT_LOCATION_ACTIVITY;
	}

	@Override
	public String getPlatformVersion() {
		return "3.4.10.1";
	}
	
	@Override
	public String getPlatformID() {
		return "ucandroid"; 
	}

	@Override
	public boolean isLogin() {
		return isLogin;
	}

	@Override
	public void onRestart(Activity activity) {
		this.mActivity = activity;
		
	}

	@Override
	public void onStart(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onResume(Activity activity) {
		this.mActivity = activity;
	}
	

	@Override
	public void onPause(Activity activity) {
		this.mActivity = activity;		
	}

	@Override
	public void onStop(Activity activity) {
		this.mActivity = activity;
		
	}

	@Override
	public void onDestory(Activity activity) {
		this.mActivity = activity;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,int resultCode, Intent data) {
		this.mActivity = activity;
	}

	@Override
	public void init(Application app, KPlatformInitCallback callback) {
	}
	@Override
	public void init(final Activity activity, final KPlatformInitCallback callback) {
        mInitCallback = callback;
        GameParamInfo gpi = new GameParamInfo();
        gpi.setCpId(Integer.parseInt(cpid));
        gpi.setGameId(Integer.parseInt(gameid));
        gpi.setFeatureSwitch(new FeatureSwitch(true, true));
        // Orientation follows setParam's isLandscape and is set before initSDK.
        if(isLandscape)
        	UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
        else
        	UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
    	UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
        // SDK logout status codes
        UCCallbackListener<String> logoutListener = new UCCallbackListener<String>() {
			@Override
			public void callback(int statuscode, String data) {
				// Status 0 answers a host-requested logout through its callback, or sends
				// onUserLogout to mInitCallback when none is pending; only this case clears
				// isLogin. Codes -10 and -2 report failure, and -11 reports success without
				// touching isLogin. Every handled case clears mGameLogout so a later notification
				// cannot reuse it; other codes are ignored.
				switch (statuscode) {
				case 0:
					System.out.println("0=UCGameSDKStatusCode.SUCCESS");
					if(mGameLogout != null)
						mGameLogout.onSuccess();
					else
                        mInitCallback.onUserLogout();
					mGameLogout = null;
					isLogin = false;
					break;
				case -10:
					if(mGameLogout != null)
						mGameLogout.onFailed();
					mGameLogout = null;
					break;
				case -2:
					if(mGameLogout != null)
						mGameLogout.onFailed();
					mGameLogout = null;
					break;
				case -11:
					if(mGameLogout != null)
						mGameLogout.onSuccess();
					mGameLogout = null;
					break;
				default:
					break;
				}
			}
		};
		try {
			// Registered before initSDK so logout notifications reach this adapter, which logout
			// relies on to report its result.
			UCGameSDK.defaultSDK().setLogoutNotifyListener(logoutListener);// 设置sdk注销调用的监听者
			
			// The log level is fixed to DEBUG, while setParam's isDebug (default true) is passed
			// as the third argument.
			UCGameSDK.defaultSDK().initSDK(activity, UCLogLevel.DEBUG, isDebug, gpi,
					new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    // Only 0 and -100 reach the host; any other code leaves the init callback
                    // unanswered.
                    switch (code) {
                        case 0:
                            KLog.d(KLog.Tag.KPLATFORM, "UCGameSDKStatusCode.SUCCESS");
                            callback.initSuccess();
                            break;
                        case -100:
                            KLog.d(KLog.Tag.KPLATFORM, "UCGameSDKStatusCode.INIT_FAIL");
                            callback.initFailed(msg);
                            break;
                        default:
                            break;
                    }
                }
            });
		} catch (UCCallbackListenerNullException e1) {
			e1.printStackTrace();
			// A null-listener exception is reported as a failure with an empty message.
			callback.initFailed("");
		}
        
	}
	

	@Override
	public void login(final KLoginCallback callback) {
		try {
			UCGameSDK.defaultSDK().login(mActivity, new UCCallbackListener<String>() {
                @Override
                public void callback(int code, String msg) {
                    // Code 0 only marks the login and creates the float button; success is
                    // reported later, when the login UI closes with -600.
                    if (code == 0) {
                        isLogin = true;
                        KLog.d(KLog.Tag.KLOGIN, ">>>>>>msg :" + msg);
                        showFloatBar();
                    }
                    // login UI closed
                    if (code == -600) {
                        // Closing the UI after a code-0 login reports success with the SDK session
                        // id, both in KUserInfo and as {"sid": ...} JSON, with true as the third
                        // argument; closing without one reports failure.
                        if (isLogin) {
                            mUserInfo = new KUserInfo("", "", "", UCGameSDK.defaultSDK().getSid(), "", "");
                            String sid = UCGameSDK.defaultSDK().getSid();
                            System.out.println(sid + "=sid");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("sid", UCGameSDK.defaultSDK().getSid());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            isLogin = true;
                            callback.onSuccess(mUserInfo, jsonObject, true);
                        } else {
                            callback.onFailed("登录失败");
                        }
                    }
                    // Code -10 forwards the SDK's message as the failure text.
                    if (code == -10) {
                        callback.onFailed(msg);
                    }
                }
            });
		} catch (UCCallbackListenerNullException e) {
			// A null-listener exception becomes a login failure carrying the exception text.
			callback.onFailed(e.toString());
		}
	}
	
	private void showFloatBar(){
        System.out.println("showFloatBar="+UCGameSDK.defaultSDK().getSid());
		try {
			// The status listener only logs -700 and -701; both exception types below are
			// swallowed, so a failed creation leaves no button and no report.
			UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
                @Override
                public void callback(int statuscode, String data) {
                    System.out.println("FloatButton>>>>>>>>>statuscode :" + statuscode);
                    if (statuscode == -700) {
                        System.out.println("showFloatBar1=" + UCGameSDK.defaultSDK().getSid());
                    } else if (statuscode == -701) {
                        System.out.println("showFloatBar2=" + UCGameSDK.defaultSDK().getSid());
                    }

                }

            });
			// Shows the button at (0,100) on mActivity.
			UCGameSDK.defaultSDK().showFloatButton(this.mActivity, 0, 100, true);
		} catch (UCCallbackListenerNullException e1) {
		} catch (UCFloatButtonCreateException e1) {
		}
	}
	
	@Override
	public void logout(KLogoutCallback callback) {
		try {
			// Stored for the logout listener set up in init; the result arrives there
			// asynchronously, not here.
			mGameLogout = callback;
			UCGameSDK.defaultSDK().logout();
			// The float button is destroyed right after the logout request, before its outcome is
			// known.
			UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void pay(final String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
		PaymentInfo paymentInfo = new PaymentInfo();
		// Amount is price times count as a float, so 6.5 times 3 gives 19.5, with no truncation.
		paymentInfo.setAmount((float) (payInfo.getProduct_price()*payInfo.getProduct_count()));
		paymentInfo.setRoleId(payInfo.getRole_ID());
		paymentInfo.setRoleName(payInfo.getRole_ID());
		// The internal order id is sent as the CP transaction number and echoed back in KOrderInfo
		// on success.
		paymentInfo.setTransactionNumCP(innerOrderID);
		paymentInfo.setAllowContinuousPay(true);
		try {
			UCGameSDK.defaultSDK().pay(
					mActivity,
					paymentInfo,
					new UCCallbackListener<OrderInfo>() {

						@Override
						public void callback(int statudcode, OrderInfo orderinfo) {
							// Status 0 with an order yields KOrderInfo holding the internal and UC
							// order ids with "2" as the fourth argument. Status 0 without an
							// order, -10, -500 and every other code report failure with a fixed
							// message.
							switch (statudcode) {
							case 0:
								if (orderinfo != null) {
									KOrderInfo kOrderInfo = new KOrderInfo(innerOrderID, orderinfo.getOrderId(), payInfo.getCustom_define(), "2");
									callback.onSuccess(kOrderInfo);

								} else {
									callback.onFailed("UC pay result OrderInfo == null");
								}
								break;
							case -10:
								callback.onFailed("未初始化");
								break;
							case -500:
								callback.onFailed("用户退出支付界面");
								break;
							default:
								callback.onFailed("pay result default");
							}
						}
					});
		} catch (Exception e) {
			 // Any exception thrown while starting the payment is reported as failure with its
			 // text.
			 callback.onFailed("异常:　"+e.toString());
		}
	}

	@Override
	public boolean hasExitPage() {
		return true;
	}
	@Override
	public void exitPage(final KExitCallback callback) {
		UCGameSDK.defaultSDK().exitSDK(this.mActivity, new UCCallbackListener<String>() {
            @Override
            public void callback(int statuscode, String data) {
                // Only -702 runs callback.exit; -703 and any other code leave the game running
                // with nothing sent to the host.
                if (-703 == statuscode) {
                    // user chose to keep playing
                } else if (-702 == statuscode) {
                    callback.exit();
                }
            }
        });
	}
	
	@Override
	public boolean hasUserCenter() {
		return true;
	}

	@Override
	public void userCenter() {
		try {
			System.out.println("userCenter="+UCGameSDK.defaultSDK().getSid());
			// Opens the SDK user center on mActivity; the result callback is empty, so the host
			// hears nothing back.
			UCGameSDK.defaultSDK().enterUserCenter(mActivity, new UCCallbackListener<String>() {
				
				@Override
				public void callback(int statucode, String data) {
					
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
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
        try {
            // Sends the role as loginGameRole extend data, mapping role rank to roleLevel and
            // server id and name to zoneId and zoneName. Any exception, including a null roleInfo,
            // is dropped silently.
            JSONObject jsonExData = new JSONObject();
            jsonExData.put("roleId", roleInfo.getRole_ID());
            jsonExData.put("roleName", roleInfo.getRole_name());
            jsonExData.put("roleLevel", roleInfo.getRole_rank());
            jsonExData.put("zoneId", roleInfo.getServer_ID());
            jsonExData.put("zoneName", roleInfo.getServer_name());
            UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
        } catch (Exception e) {
        }
	}

    public void notifyZone(String zoneId, String zoneName, String areaName) {
        // Skips a null id or name and the case where zoneId equals areaName; otherwise only the
        // first call reaches the SDK, after which notifyZoned stays true for the life of this
        // instance.
        if(zoneId == null || zoneName == null)
            return;
        if(zoneId.equals(areaName))
            return;
        if(!notifyZoned) {
            UCGameSDK.defaultSDK().notifyZone(zoneId, zoneName, areaName);
            notifyZoned = true;
        }
    }

	@Override
	public void submitExtendData(KRoleInfo roleInfo) {
	}

	@Override
	public void showBalance() {
	}

	@Override
	public String PakgeName() {
		return KUtils.getAppInfo(mActivity);
	}

	@Override
	public String Pcustom() {
		return pcustom;
	}

	@Override
	public String ProductVersion() {
		String productVersion = null;
		try {
			// Reads this app's versionName through mActivity and returns null when
			// NameNotFoundException is thrown.
			productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return productVersion;
	}
}
