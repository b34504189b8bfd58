/*
 * Puts the ND commplatform SDK behind AbsPlatform. setParam supplies the app ID, key, debug flag
 * and orientation, and init(Activity) configures the NdCommplatform singleton and registers its
 * listeners before ndInit. Login, pay, exit, pause, BBS, feedback and user center all open SDK
 * pages on resumeActivity, which only onResume sets, so each needs at least one onResume first.
 * mInited is set when ndInit reports 0; it gates creating the floating toolbar and the automatic
 * pause page. The lifecycle methods show, hide and recycle that toolbar, and account switches
 * reach the game through the callback stored by either init method.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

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
import com.nd.commplatform.NdCommplatform;
import com.nd.commplatform.NdMiscCallbackListener;
import com.nd.commplatform.NdPageCallbackListener;
import com.nd.commplatform.OnInitCompleteListener;
import com.nd.commplatform.entry.NdAppInfo;
import com.nd.commplatform.entry.NdBuyInfo;
import com.nd.commplatform.gc.widget.NdToolBar;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformND extends AbsPlatform {

    private String mAppid = "";
    private String mAppkey = "";
    private String PakgeName;
    private String pcustom;
    private String productVersion;
    /**
     * 0 when setParam is told the screen is landscape, 1 otherwise; handed to
     * ndSetScreenOrientation during init.
     */
    private int orientation;

    private KOrderInfo order;

    private NdCommplatform mPlatform;
    private NdToolBar mToolBar = null;

    private KUserInfo mUserInfo;
    private boolean mInited = false;
    private boolean isDebug = false;
    private Activity resumeActivity = null;
    private boolean autoShowPausePage = true;
    /**
     * onStop sets this false only when KUtils reports the app is off the foreground, and onRestart
     * combines it with autoShowPausePage to decide whether to show the pause page.
     */
    private boolean isAppForegroun = true;
    private KPlatformInitCallback mKPlatformInitCallback = null;

    private boolean isLogin = false;

    private Activity mActivity = null;

    public PlatformND() {
    }


    /**
     * Sets ID, key and debug flag directly. Orientation stays 0 and pcustom stays null unless
     * setParam runs later.
     */
    public PlatformND(String appid, String appkey, boolean isDebug) {
        this.mAppid = appid;
        this.mAppkey = appkey;
        this.isDebug = isDebug;
    }



    @Override
    public void setParam(JSONObject jsonObject, boolean isLandscape, boolean isDebug) {
        // Reads AppId, then AppKey, then pcustom. A missing AppId or AppKey throws before any
        // field changes, while a missing pcustom leaves ID, key, debug flag and orientation
        // already set.
        try {
            String appid  = jsonObject.getString("AppId");
            String appkey = jsonObject.getString("AppKey");

            this.mAppid = appid;
            this.mAppkey    = appkey;
            this.isDebug    = isDebug;

            if(isLandscape){
                orientation = 0;
            }else{
                orientation = 1;
            }

            this.pcustom = jsonObject.getString("pcustom");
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
        return "3.2.6.4";
    }

    @Override
    public String getPlatformID() {
        return "ndandroid";
    }


    @Override
    public void init(Application application, KPlatformInitCallback callback) {
        // Only stores the callback, so the account-switch listener has a target; the SDK itself is
        // started by the Activity overload.
        mKPlatformInitCallback = callback;
    }

    @Override
    public void init(final Activity activtiy, final KPlatformInitCallback callback) {
        mKPlatformInitCallback = callback;
        NdAppInfo appInfo = new NdAppInfo();
        appInfo.setCtx(activtiy);
        // mAppid must hold a decimal integer by now. With the default "" or a non-numeric ID,
        // parseInt throws NumberFormatException and ndInit is never reached.
        appInfo.setAppId(Integer.parseInt(mAppid));
        appInfo.setAppKey(mAppkey);
        appInfo.setNdVersionCheckStatus(0);
        mPlatform = NdCommplatform.getInstance();
        if (isDebug) {
            //debug模式，初始化之前设置
            mPlatform.ndSetDebugMode(0);
        }
        mPlatform.ndSetScreenOrientation(orientation);

        mPlatform.setOnPlatformBackground(new NdMiscCallbackListener.OnPlatformBackground() {
            @Override
            public void onPlatformBackground() {
            }
        });

        mPlatform.setOnSessionInvalidListener(new NdMiscCallbackListener.OnSessionInvalidListener() {
            public void onSessionInvalid() {
                Toast.makeText(activtiy, "会话无效，请重新登录", Toast.LENGTH_SHORT).show();
            }
        });

        mPlatform.setRestartWhenSwitchAccount(false);//切换账号时SDK不重新启动游戏
        // The listener reads mKPlatformInitCallback when an event arrives, so it uses whichever
        // callback was stored last. Codes -50 and -51 only report a logout and keep isLogin and
        // mUserInfo. Code 0 rebuilds the user from the SDK's current uin, nickname and session ID
        // and reports a switched user. -12 and every other code clear isLogin and mUserInfo around
        // the logout report.
        mPlatform.setOnSwitchAccountListener(new NdMiscCallbackListener.OnSwitchAccountListener() {

            @Override
            public void onSwitchAccount(int resultCode) {

                if (resultCode == -50) {
                    KLog.d(KLog.Tag.KPLATFORM, "将要切换账号");
                    mKPlatformInitCallback.onUserLogout();
                } else if (resultCode == -51) {
                    KLog.d(KLog.Tag.KPLATFORM, "切换账号后重启");
                    mKPlatformInitCallback.onUserLogout();
                } else if (resultCode == 0) {
                    // 切换账号成功
                    KLog.d(KLog.Tag.KPLATFORM, "切换账号成功");

                    mUserInfo = new KUserInfo(mPlatform.getLoginUin(), mPlatform.getLoginNickName(), null, mPlatform.getSessionId(), "", "");
                    mKPlatformInitCallback.onSwitchUsered(mUserInfo,null,false);
                } else if (resultCode == -12) {
                    // 登出时取消登录
                    KLog.d(KLog.Tag.KPLATFORM, "登出后取消登录");
                    isLogin = false;
                    mKPlatformInitCallback.onUserLogout();
                    mUserInfo = null;
                } else {
                    KLog.d(KLog.Tag.KPLATFORM, "登出后取消登录");
                    isLogin = false;
                    mKPlatformInitCallback.onUserLogout();
                    mUserInfo = null;
                }
            }
        });

        //SDK初始化
        mPlatform.ndInit(activtiy, appInfo, new OnInitCompleteListener() {

            @Override
            protected void onComplete(int resultCode) {
                // Only result 0 sets mInited. After a failed init, showFloatBar never creates the
                // toolbar and onRestart never shows the pause page.
                switch (resultCode) {
                    case 0:
                        //初始化成功
                        mInited = true;
                        callback.initSuccess();
                        break;
                    default:
                        callback.initFailed("初始化失败");
                        break;
                }
            }
        });
    }

    @Override
    public boolean hasExitPage() {
        return true;
    }

    @Override
    public void exitPage(final KExitCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform exit");
        // The listener is built with resumeActivity, so exit needs an earlier onResume. The game's
        // exit callback runs only when the SDK reports the exit page complete.
        mPlatform.ndExit(new NdPageCallbackListener.OnExitCompleteListener(resumeActivity) {

            @Override
            public void onComplete() {
                callback.exit();
            }

        });
    }

    @Override
    public void login(final KLoginCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform login");
        NdMiscCallbackListener.OnLoginProcessListener onLoginProcessListener = new NdMiscCallbackListener.OnLoginProcessListener() {

            /**
             * 登录结果回调
             *
             * @param resultCode - 结果码
             */
            @Override
            public void finishLoginProcess(int resultCode) {
                // Result 0 first shows the floating toolbar, then stores the SDK's uin, nickname
                // and session ID as mUserInfo before reporting success. -12 is reported as a
                // cancel, and every other code as a failure whose message carries the code.
                if (resultCode == 0) {
                    // 登录成功
                    showFloatBar(resumeActivity);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("uid",mPlatform.getLoginUin());
                        jsonObject.put("token",mPlatform.getSessionId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    isLogin = true;
                    mUserInfo = new KUserInfo(mPlatform.getLoginUin(), mPlatform.getLoginNickName(), null, mPlatform.getSessionId(), "", "");
                    callback.onSuccess(mUserInfo, null, false);
                } else if (resultCode == -12) {
                    callback.onFailed("登录取消");
                } else {
                    // 登录失败

                    callback.onFailed("登录失败，错误代码：" + resultCode);
                }
            }

        };

        mPlatform.ndLogin(resumeActivity, onLoginProcessListener);
    }



    @Override
    public void logout(final KLogoutCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform logout");
        // The 1 is passed through unchanged; isLogin is cleared and success is reported as soon as
        // ndLogout returns.
        mPlatform.ndLogout(1, resumeActivity);
        isLogin = false;
        callback.onSuccess();
    }


    @Override
    public boolean hasUserCenter() {
        return true;
    }

    @Override
    public void userCenter() {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform userCenter");
        // Opens on resumeActivity, like the BBS and feedback pages, so it relies on an earlier
        // onResume; the 0 is passed through unchanged.
        mPlatform.ndEnterPlatform(0, resumeActivity);
    }

    @Override
    public void antiAddiction() {

    }

    @Override
    public void realNameSignIn() {

    }

    @Override
    public void showPausePage() {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform showPausePage");
        // The completion is ignored; onRestart calls this after the app returns from the
        // background.
        mPlatform.ndPause(new NdPageCallbackListener.OnPauseCompleteListener(resumeActivity) {

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    public void showFloatBar(final Activity activity) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform showFloatBar");
        // The toolbar is created lazily, once, and only after ndInit has succeeded. Later calls
        // reuse it, and onDestory nulls it so the next call builds a fresh one.
        if (mToolBar == null && mInited) {
            mToolBar = NdToolBar.create(activity, 5);
        }
        if (mToolBar != null) {
            mToolBar.show();
        }
    }


    /**
     * Only hides the toolbar; the activity argument is not used.
     */
    public void closeFloatBar(final Activity activity){
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform closeFloatBar");
        if (mToolBar != null) {
            mToolBar.hide();
        }
    }

    @Override
    public void onRestart(final Activity activity) {
        // Show the pause page when coming back from the background
        if (!isAppForegroun && mInited && autoShowPausePage) {
            showPausePage();
        }
        // Reset after the check, so the pause page shows once per return from the background and
        // not on later restarts while the app stays in front.
        isAppForegroun = true;
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
        // Shows the toolbar on the last resumed activity. On a first start that is still null, so
        // nothing is shown until onResume has run.
        if (resumeActivity != null)
            showFloatBar(resumeActivity);

    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        resumeActivity = activity;

    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        // Hides the toolbar on every stop, but marks the app as backgrounded only when KUtils says
        // it is no longer in front. Switching between the game's own activities therefore does not
        // trigger the pause page.
        if (resumeActivity != null)
            closeFloatBar(resumeActivity);
        if(!KUtils.isAppOnForeground(activity)){
            isAppForegroun = false;
        }
    }

    @Override
    public void onDestory(Activity activity) {
        mActivity = activity;
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform destory");
        if (mToolBar != null) {
            // Recycling and nulling the toolbar before destory lets showFloatBar create a new one
            // on a later call.
            mToolBar.recycle();
            mToolBar = null;
        }

        mPlatform.destory();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform onActivityResult");
    }

    @Override
    public void pay(String innerOrderID, String notifyUrl, KPayInfo payInfo, final KPayCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform pay");
        NdBuyInfo buyInfo = new NdBuyInfo();
        // The inner order ID becomes the serial, and the same price fills both the current and the
        // original price, so the two never differ.
        buyInfo.setSerial(innerOrderID);
        buyInfo.setProductId(payInfo.getProduct_ID());
        buyInfo.setProductName(payInfo.getProduct_name());
        buyInfo.setProductPrice(payInfo.getProduct_price());
        buyInfo.setProductOrginalPrice(payInfo.getProduct_price());
        buyInfo.setCount(payInfo.getProduct_count());
        buyInfo.setPayDescription(payInfo.getCustom_define());

        NdMiscCallbackListener.OnPayProcessListener onPayProcessListener = new NdMiscCallbackListener.OnPayProcessListener() {
            @Override
            public void finishPayProcess(int resultCode) {
                String message = null;
                // Result 0 is a success with status "1". -6004 and -4004 both become an unknown
                // result with status "2", as their messages say the order was only submitted.
                // -18004 is a cancel, and -18003 and any other code a failure. Each branch sets
                // the message that the toast after the chain shows.
                if (resultCode == 0) {
                    message = "购买成功";
                    KOrderInfo order = new KOrderInfo(innerOrderID, null, payInfo.getCustom_define(), "1");
                    callback.onSuccess(order);
                }else if (resultCode == -6004) {
                    message = "订单已提交，充值短信已发送";
                    KOrderInfo order = new KOrderInfo(innerOrderID, null, payInfo.getCustom_define(), "2");
                    callback.onUnknownResult(order);
                }  else if (resultCode == -4004) {
                    message = "订单已提交";
                    KOrderInfo order = new KOrderInfo(innerOrderID, null, payInfo.getCustom_define(), "2");
                    callback.onUnknownResult(order);
                } else if (resultCode == -18004) {
                    message = "购买取消";
                    callback.onFailed(message);
                } else if (resultCode == -18003) {
                    message = "购买失败";
                    callback.onFailed(message);
                } else{
                    message = "购买失败";
                    callback.onFailed(message);
                }

                KLog.showToast(resumeActivity, message);
            }

        };
        // A non-zero return from ndUniPay is treated as a request that could not be submitted, so
        // a toast is shown and failure is reported at once.
        if(NdCommplatform.getInstance().ndUniPay(buyInfo,resumeActivity,onPayProcessListener) != 0){
            KLog.showToast(resumeActivity,"参数有错，无法提交购买请求");
            callback.onFailed("参数有错，无法提交购买请求");

        }
    }

    @Override
    public String PakgeName() {
        return PakgeName;
    }

    @Override
    public String Pcustom() {
        // Returns app info read from mActivity, which every lifecycle method updates.
        return KUtils.getAppInfo(mActivity);
    }

    @Override
    public String ProductVersion() {
        String versionName = null;
        try {
            // Looks up the version name of the activity's own package. If that throws
            // NameNotFoundException, the error is printed and null is returned.
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }




    @Override
    public boolean hasBBS() {
        return true;
    }

    @Override
    public void enterBBS() {
        mPlatform.ndEnterAppBBS(resumeActivity, 0);
    }

    @Override
    public boolean hasFeedBack() {
        return true;
    }

    @Override
    public void userFeedBack() {
        mPlatform.ndUserFeedback(resumeActivity);
    }


    @Override
    public void createRole(KRoleInfo roleInfo) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform createRole: " + roleInfo);
    }

    @Override
    public void roleUpgrade(KRoleInfo roleInfo) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform roleUpgrade: " + roleInfo);
    }

    @Override
    public void enterGame(KRoleInfo roleInfo) {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform enterGame: ");
    }

    @Override
    public void submitExtendData(KRoleInfo roleInfo) {

    }

    @Override
    public void showBalance() {
        KLog.d(KLog.Tag.KPLATFORM, "NDPlatform showBalance");
    }

}
