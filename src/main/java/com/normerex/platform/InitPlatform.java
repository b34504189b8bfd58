/*
 * Starts the chosen game SDK and connects its callbacks to the LanPlatform listener. initParms
 * stores the context, reads the config and posts message 0 for sdkType "kinside", or 1 otherwise.
 * Message 0 sets up Kinside and installs one adapter listener that turns its init, user, pay,
 * anti-addiction, real-name and exit states into PlatformBean codes. Message 1 configures and
 * starts BDGameSDK. Its result goes to iresponse, which on success reports init and registers the
 * account-switch listener through qiehuan. Callbacks that notify the game fetch the listener when
 * they fire, so whichever was set last through LanPlatform receives them.
 */
package com.normerex.platform;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.normerex.bean.LanUser;
import com.normerex.bean.PlatformBean;
import com.normerex.listener.JsonDataCallBack;
import com.normerex.util.LanLog;
import com.normerex.util.LanParms;
import com.dorvazo.kinside.Kinside;
import com.dorvazo.kinside.callback.KinsideAdapterListener;

public class InitPlatform {

    /**
     * Held for the handler, which casts it to Activity in both branches, so initParms must receive
     * an Activity.
     */
    private static Context mContext;

    /**
     * Created during class initialization without an explicit Looper, so it binds to the looper of
     * the thread that first loads this class. That thread must have a looper, and messages run on
     * it after initParms has returned.
     */
    static Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Only the value "1" selects landscape; "0", an empty string or any other
                    // value keeps portrait. A null ksIsLandScape throws NullPointerException here.
                    boolean isLandScape = false;
                    if (PlatformBean.ksIsLandScape.equalsIgnoreCase("1")) {
                        isLandScape = true;
                    }
                    // The Application is taken from the Activity cast of mContext, so this branch
                    // also requires an Activity.
                    Kinside.getInstance().setNeadParams(((Activity) mContext).getApplication(), isLandScape, false, null, null, null);
                    // This adapter stays in use after this message is handled; its methods fire on
                    // each later login, logout, switch, payment or exit event.
                    Kinside.getInstance().initPlatform((Activity) mContext, new KinsideAdapterListener() {
                        @Override
                        public void onInitializeResult(INITIALIZE_STATE e_state,
                                                       String errMsg) {
                            // Any state other than INIT_SUCCESS, not just a single failure value,
                            // is reported as INIT_STATUS_ERROR with Kinside's message.
                            if (e_state.equals(INITIALIZE_STATE.INIT_SUCCESS)) {
                                LanPlatform.getInstance().getListener().onInitializeResult(PlatformBean.INIT_STATUS_SUCC, errMsg);
                            } else {
                                LanPlatform.getInstance().getListener().onInitializeResult(PlatformBean.INIT_STATUS_ERROR, errMsg);
                            }

                        }

                        @Override
                        public void onUserState(USER_STATE e_state, String errMsg) {
                            // LanUser fields are filled before loginResult or a successful
                            // switchAccountResult so the listener can read them. The codes are 11/12
                            // login, 21/22 logout, 61/62 switch and 71 user-initiated logout; other
                            // states are ignored.
                            if (e_state.equals(USER_STATE.LOGIN_SUCC) || e_state.equals(USER_STATE.SWITCH_ACCOUNT_SUCC)) {
                                LanUser.uid = Kinside.getInstance().getUid();
                                LanUser.pid = Kinside.getInstance().getChannel();
                                LanUser.avatar = Kinside.getInstance().getUserAvatar();
                                LanUser.email = Kinside.getInstance().getEmail();
                                LanUser.username = Kinside.getInstance().getUserName();
                                LanUser.nickname = Kinside.getInstance().getNickName();
                            }
                            // A switch success fills LanUser above too, but it is reported through
                            // switchAccountResult further down, not through loginResult.
                            if (e_state.equals(USER_STATE.LOGIN_SUCC)) {
                                LanPlatform.getInstance().getListener().loginResult(PlatformBean.LOGIN_STATUS_SUCC, errMsg);
                            } else if (e_state.equals(USER_STATE.LOGIN_ERROR)) {
                                LanPlatform.getInstance().getListener().loginResult(PlatformBean.LOGIN_STATUS_ERROR, errMsg);
                            } else if (e_state.equals(USER_STATE.LOGOUT_SUCC)) {
                                // Only uid is cleared on logout. The other LanUser fields keep the
                                // last account's values until the next login or switch overwrites
                                // them.
                                LanUser.uid = "";
                                LanPlatform.getInstance().getListener().logoutResult(PlatformBean.LOGINOUT_STATUS_SUCC, errMsg);
                            } else if (e_state.equals(USER_STATE.LOGOUT_FAILED)) {
                                LanPlatform.getInstance().getListener().logoutResult(PlatformBean.LOGINOUT_STATUS_ERROR, errMsg);
                            } else if (e_state.equals(USER_STATE.SWITCH_ACCOUNT_SUCC)) {
                                LanPlatform.getInstance().getListener().switchAccountResult(PlatformBean.SWITCH_ACCOUNT_SUCC, errMsg);
                            } else if (e_state.equals(USER_STATE.SWITCH_ACCOUNT_FAILED)) {
                                LanPlatform.getInstance().getListener().switchAccountResult(PlatformBean.SWITCH_ACCOUNT_FAIL, errMsg);
                            } else if (e_state.equals(USER_STATE.USER_INITIATIVE_LOGOUT_SUCC)) {
                                LanPlatform.getInstance().getListener().userInitiativeLogoutResult(PlatformBean.USER_INITIATIVE_LOGOUT_SUCC, errMsg);
                            }
                        }

                        @Override
                        public void onPayResult(PAY_STATE e_state, String errMsg) {
                            // PAY_SUCCESS maps to 31 and PAY_SUBMIT to 34. Every other state,
                            // whether failure, cancel or any state added later, is reported as 32.
                            if (e_state.equals(PAY_STATE.PAY_SUCCESS)) {
                                LanPlatform.getInstance().getListener().paymentResult(31, errMsg);
                            } else if (e_state.equals(PAY_STATE.PAY_SUBMIT)) {
                                LanPlatform.getInstance().getListener().paymentResult(34, errMsg);
                            } else {
                                LanPlatform.getInstance().getListener().paymentResult(32, errMsg);
                            }
                        }

                        @Override
                        public void onAntiAddictionResult(ANTI_STATE e_state,
                                                          String errMsg) {
                            // An anti-addiction state outside these three produces no callback.
                            if (e_state.equals(ANTI_STATE.NOMESSAGE)) {
                                LanPlatform.getInstance().getListener().onAntiAddictionResult(PlatformBean.ANTI_STATE_NOMESSAGE, errMsg);
                            } else if (e_state.equals(ANTI_STATE.NONAGE)) {
                                LanPlatform.getInstance().getListener().onAntiAddictionResult(PlatformBean.ANTI_STATE_NONAGE, errMsg);
                            } else if (e_state.equals(ANTI_STATE.ADULTHOOD)) {
                                LanPlatform.getInstance().getListener().onAntiAddictionResult(PlatformBean.ANTI_STATE_ADULTHOOD, errMsg);
                            }
                        }

                        @Override
                        public void onRealNameSignInResult(REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
                            // Only REAL_NAME_SIGNIN_OVER is forwarded; other real-name states are
                            // dropped.
                            if (e_state.equals(REAL_NAME_SIGNIN_STATE.REAL_NAME_SIGNIN_OVER)) {
                                LanPlatform.getInstance().getListener().onRealNameSignInResult(PlatformBean.REAL_NAME_SIGNIN_OVER, errMsg);
                            }
                        }

                        @Override
                        public void onExitResult(EXIT_STATE e_state, String errMsg) {
                            // ENTER_BBS is forwarded as 41; EXIT lets the game go, as leaving
                            // without an exit page does.
                            if (e_state.equals(EXIT_STATE.ENTER_BBS)) {
                                LanPlatform.getInstance().getListener().exitResult(PlatformBean.EXIT_ENTER_BBS, errMsg);
                            } else if (e_state.equals(EXIT_STATE.EXIT)) {
                                LanPlatform.getInstance().getListener().leavePlatform();
                            }
                        }
                    });
                    break;
                case 1:
                    BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();
                    // AppID must be a decimal string; a non-numeric or null value makes parseInt
                    // throw before BDGameSDK.init runs. Orientation is fixed to landscape here,
                    // and ksIsLandScape is not consulted.
                    mBDGameSDKSetting.setAppID(Integer.parseInt(PlatformBean.AppID));
                    mBDGameSDKSetting.setAppKey(PlatformBean.AppKey);
                    mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
                    mBDGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
                    LanLog.i("--BDSDK---", "appid=" + PlatformBean.AppID + "Activity=" + mContext);

                    // iresponse is declared after handler, but both static fields are set during
                    // class initialization, before initParms can post a message, so iresponse is
                    // non-null when this runs.
                    BDGameSDK.init((Activity) mContext, mBDGameSDKSetting, iresponse);
                    BDGameSDK.getAnnouncementInfo((Activity) mContext);
                    // The session-invalid listener is registered straight after init is requested,
                    // without waiting for iresponse to report success.
                    setSessionInvalidListener();
                    // 初始化数据统计
                    LanPlatform.mActivityAnalytics = new ActivityAnalytics((Activity) mContext);
                    // 初始化广告页
                    LanPlatform.mActivityAdPage = new ActivityAdPage((Activity) mContext, new ActivityAdPage.Listener() {

                        // Closing the ad page only logs; no listener is told.
                        @Override
                        public void onClose() {
                            LanLog.e("onClose", "close");
                        }
                    });

                    LanLog.w("--SDKinit--", "平台SDK初始化完成");
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /***************************  百度sdk回调界面 ******************************/
    static IResponse<Void> iresponse = new IResponse<Void>() {

        @Override
        public void onResponse(int resultCode, String resultDesc, Void extraData) {
            // Only code 0 counts as success. Any other code is logged, and no onInitializeResult
            // is sent in that case.
            switch (resultCode) {
                case 0:
                    LanLog.i("--BDSDK---", "初始化成功");
                    LanPlatform.getInstance().getListener().onInitializeResult(PlatformBean.INIT_STATUS_SUCC, null);
                    // The account-switch listener is registered only after a successful init.
                    qiehuan();
                    break;
                default:
                    LanLog.i("--BDSDK---", "初始化失败");
                    break;
            }
        }
    };


    /**
     * LanParms.readLanCfg runs before sdkType is read, and the context is stored before any message
     * is posted.
     */
    public static void initParms(Context context) {
        mContext = context;
        LanParms.readLanCfg(mContext);
        LanLog.w("--lan.cfg--", "配置lan.cfg处理完成!");

        if (PlatformBean.sdkType.equals("kinside")) {
            // The message is only queued, so SDK setup starts after initParms returns, on the
            // handler's thread.
            handler.sendEmptyMessage(0);
        } else {
            handler.sendEmptyMessage(1);
        }
    }


    /**
     * Registers the floating-window change-account listener; it is called only from iresponse
     * after a successful init. Each switch result is logged with its text.
     */
    private static void qiehuan() {
        IResponse<Void> logoutAndLoginResponseListener = new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                String resultStr = "";

                // 0 passes the Baidu uid and access token to JsonDataCallBack; -20 and -21 only
                // log, and any other code logs with resultStr left empty.
                switch (resultCode) {
                    case 0:
                        resultStr = "登录成功";
                        // 登录成功
                        String mUid = BDGameSDK.getLoginUid();
                        String mAccessToken = BDGameSDK.getLoginAccessToken();
                        // The uid and access token are read from BDGameSDK inside the callback, so
                        // they belong to the account just switched to. They are passed to
                        // JsonDataCallBack as the first and fourth arguments.
                        JsonDataCallBack.getJsonDate().getData(mUid, "", "", mAccessToken, "", "", "1");

                        break;

                    case -20:
                        resultStr = "登录失败";
                        // 登录失败
                        break;

                    case -21:
                        resultStr = "取消登录";
                        // 取消登录
                        break;
                }
                LanLog.i("--BDGameSDK--", "切换账号=" + resultStr);
            }
        };

        BDGameSDK.setSuspendWindowChangeAccountListener(logoutAndLoginResponseListener);
    }


    private static void setSessionInvalidListener() {
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // Only resultCode 0 triggers a logout report, with LOGINOUT_STATUS_SUCC and a null
                // message. Unlike LoginOutPlatform, this leaves LanUser.uid as it was.
                if (resultCode == 0) {
                    LanLog.i("--SDK--", "百度绘画失效");
                    LanPlatform.getInstance().getListener().logoutResult(PlatformBean.LOGINOUT_STATUS_SUCC, null);
                }
            }
        });
    }

}
