/*
 * Adapts the game's platform interface to SDKManager. setParam reads keys and IDs from JSON, and
 * init(Activity) pushes them into SDKManager, gets its instance, reports success at once and then
 * builds mHandler. login and pay give mHandler and a message code to the SDK views, so results
 * arrive later as Messages. handleMessage decodes each Message from its what, arg1, arg2 and obj
 * fields and passes it to the callback and order data saved by the latest login or pay call.
 * setParam must run before init, and init before login or pay, since those calls need mSDKManager
 * and mHandler; onResume and onPause also forward to SocialManager, and onDestory recycles the
 * SDK.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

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
import com.socialsdk.SocialManager;
import com.zz.sdk.LoginCallbackInfo;
import com.zz.sdk.PaymentCallbackInfo;
import com.zz.sdk.SDKDIY;
import com.zz.sdk.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformZSY extends AbsPlatform {

    String PublicCopyright, PakgeName;

    /**
     * 是否已登录的标识
     */
    private boolean isLogin = false;

    /**
     * 竖屏：false 横屏：true
     */
    private boolean isLandscape = true;

    /**
     * 是否是Debug包
     */
    private boolean isDebug = false;

    /**
     * 当前Activity的引用
     */
    private Activity mActivity = null;

    /**
     * 用户信息
     */
    private KUserInfo mUserInfo;


    /**
     * 用于判断是否重复上报
     */
    private boolean notifyZoned = false;

    /**
     * 用于添加支付时的自定义数据
     */
    String pcustom, productVersion;

    /**
     * 中移游平台初始化的参数
     */
    String GameId;
    String AppKey;
    /**
     * order and Custom_define hold the latest pay call's data for handleMessage; a second pay
     * before the first result arrives overwrites them.
     */
    String order;
    String SecretKey;
    /**
     * Set from the login result's authCode, while the user ID given to the game comes from
     * sdkuserid.
     */
    String uid;

    String ServerId;
    String ProjectId;

    String MessageId;
    String SynKey;
    String kinsideVersion;
    String WeiXinId; //微信的ID
    String WeiXinSecret; //微信的Secret
    String WeiXinPaySignKey; //微信支付的签名Key
    String Custom_define;

    /**
     * Obtained in init(Activity); login and pay both call it.
     */
    private SDKManager mSDKManager;
    private String cpid = null;
    private String gameid = null;
    private String serverid = null;

    /**
     * These are the message codes passed to the SDK views; handleMessage acts only on
     * MSG_LOGIN_CALLBACK and MSG_PAYMENT_CALLBACK.
     */
    private static final int _MSG_USER_ = 2013;
    private static final int MSG_LOGIN_CALLBACK = 2014;
    private static final int MSG_PAYMENT_CALLBACK = 2015;
    private static final int MSG_ORDER_CALLBACK = 2016;
    /**
     * Assigned in init(Activity) and null before that.
     */
    private Handler mHandler = null;

    /**
     * 接收传递过来的参数
     *
     * @param platformParam 中移游平台初始化的参数
     * @param isLandscape   竖屏：false 横屏：true
     * @param isDebug       是否是Debug包
     */
    @Override
    public void setParam(JSONObject platformParam, boolean isLandscape, boolean isDebug) {
        // Each getString throws JSONException on a missing key. Because there is one catch, the
        // first missing key stops the rest from being read and leaves those fields at their
        // previous values (null on a first call), while the two flags below are still stored.
        try {
            GameId = platformParam.getString("GameId");
            ServerId = platformParam.getString("ServerId");
            SecretKey = platformParam.getString("SecretKey");
            AppKey = platformParam.getString("AppKey");
            ProjectId = platformParam.getString("ProjectId");
            AppKey = platformParam.getString("AppKey");
            WeiXinId = platformParam.getString("WeiXinId");
            WeiXinSecret = platformParam.getString("WeiXinSecret");
            WeiXinPaySignKey = platformParam.getString("WeiXinPaySignKey");
            pcustom = platformParam.getString("pcustom");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
    }

    /**
     * 返回初始化location
     */
    @Override
    public int getInitLocation() {
        return AbsPlatform.INIT_LOCATION_ACTIVITY;
    }


    /**
     * 返回渠道SDK的版本号
     */
    @Override
    public String getPlatformVersion() {
        SDKManager.getVersionCode();
        return "1.0.0";
    }

    /**
     * 返回渠道SDK的ID
     */
    @Override
    public String getPlatformID() {
        return "cmgeandroid";
    }

    /**
     * @return true：已登录，false：未登录
     */
    @Override
    public boolean isLogin() {
        return isLogin; // 渠道是否已登录给出标识
    }

    /**
     * 处理生命周期函数，直接将Activity引用赋值给mActivity即可
     *
     * @param activity 当前Activity的引用
     */
    @Override
    public void onRestart(Activity activity) {
        // Lifecycle hooks refresh mActivity, which ProductVersion reads.
        this.mActivity = activity;
    }

    @Override
    public void onStart(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        this.mActivity = activity;
        // onResume and onPause also forward the same Activity to SocialManager.
        SocialManager.onResume(mActivity);
    }

    @Override
    public void onPause(Activity activity) {
        this.mActivity = activity;
        SocialManager.onPause(mActivity);

    }

    @Override
    public void onStop(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void onDestory(Activity activity) {
        this.mActivity = activity;
        // Besides recording the Activity, destroy releases the SDK through SDKManager.recycle().
        SDKManager.recycle();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        this.mActivity = activity;
    }

    @Override
    public void init(Application app, KPlatformInitCallback initCallback) {

    }

    /**
     * @param activity 当前Activity的引用
     * @param callback 初始化情况的回调
     */
    @Override
    public void init(Activity activity, final KPlatformInitCallback callback) {
        // Order matters here. inits copies setParam's values into SDKManager's static settings
        // before getInstance is called. initSuccess is reported before mHandler is assigned, so
        // login and pay must not be called from inside initSuccess.
        this.mInitCallback = callback;
        inits(activity);
        mSDKManager = SDKManager.getInstance(activity);
        // 设置配置信息
        mSDKManager.setConfigInfo(true, true, true);
        callback.initSuccess(); // 渠道初始化动作已执行完成

        // 处理登录和支付的SDK回调
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_LOGIN_CALLBACK:
                        // arg1 0 marks a login result and arg2 its outcome. Outcome 0 is success,
                        // 2 is cancel, and 3 is end of flow, which is only logged and sends no
                        // callback; any other outcome fails with its code in the message. Any
                        // other arg1 fails with the whole message's contents.
                        if (msg.arg1 == 0) { // 登录
                            // s 成功数据 0：登录成功、2：用户取消、3：业务结束
                            if (msg.arg2 == 0) { // 登录成功
                                if (msg.obj instanceof LoginCallbackInfo) {
                                    // isLogin becomes true only when success arrives with a
                                    // LoginCallbackInfo. The user info takes sdkuserid as its ID,
                                    // plus the SDK account name, loginName and accessToken.
                                    isLogin = true;
                                    LoginCallbackInfo loginCallbackInfo = (LoginCallbackInfo) msg.obj;
                                    uid = loginCallbackInfo.authCode + "";
                                    String info = " - 登录成功, 用户名:"
                                            + mSDKManager.getAccountName()
                                            + "，游戏用户:"
                                            + mSDKManager.getGameUserName()
                                            + ", \n\t详细信息: "
                                            + loginCallbackInfo.toString();
                                    mGameLogin.onSuccess(
                                            new KUserInfo(loginCallbackInfo.sdkuserid + "", mSDKManager.getAccountName(),
                                                    loginCallbackInfo.loginName, loginCallbackInfo.accessToken, "", ""),
                                            null, false);
                                } else {
                                    mGameLogin.onFailed(" 登录成功，但没有用户数据");
                                }
                            } else if (msg.arg2 == 2) { // 取消
                                mGameLogin.onFailed("用户取消");
                            } else if (msg.arg2 == 3) { // 业务结束
                                KLog.d(KLog.Tag.KINSIDE, "登录业务结束");
                            } else { // 未知数据
                                String info = " ! 未知登录结果，请检查：s=" + msg.arg2;
                                mGameLogin.onFailed(info);
                            }
                        } else { // 未知类型
                            String info = " # 未知类型 t=" + msg.arg1 + " s="
                                    + msg.arg2 + " info:" + msg.obj;
                            mGameLogin.onFailed(info);
                        }
                        break;

                    case MSG_PAYMENT_CALLBACK:
                        // Payment results are marked by arg1 1. arg2 0 succeeds; 1 and 2 fail with
                        // the info text; 3 sends no callback; and any other value goes to
                        // onUnknownResult with order status "2", plus the SDK order number if obj
                        // carried one.
                        if (msg.arg1 == 1) {
                            String info;
                            Object infoObj = null;
                            PaymentCallbackInfo paymentCallbackInfo = null;
                            if (msg.obj instanceof PaymentCallbackInfo) {
                                paymentCallbackInfo = (PaymentCallbackInfo) msg.obj;
                                infoObj = paymentCallbackInfo;
                            }
                            // s 成功数据 0：成功、1:失败、2：用户取消、3：业务结束

                            if (msg.arg2 == 0) {
                                info = " - 充值成功, 详细信息: "
                                        + (infoObj == null ? "未知" : infoObj);
                                // Success reports order status "1", with the game order ID saved
                                // by pay and the SDK's cmgeOrderNumber.
                                kPayCallback.onSuccess(new KOrderInfo(order,paymentCallbackInfo.cmgeOrderNumber,Custom_define,"1"));
                            } else if (msg.arg2 == 1) {
                                info = " ! 充值失败, 详细信息: "
                                        + (infoObj == null ? "未知" : infoObj);
                                kPayCallback.onFailed(info);
                            } else if (msg.arg2 == 2) {
                                info = " - 充值取消, 详细信息: "
                                        + (infoObj == null ? "未知" : infoObj);
                                kPayCallback.onFailed(info);
                            } else if (msg.arg2 == 3) {
                            } else {
                                info = " ! 未知登录结果，请检查：s=" + msg.arg2 + " info:" + msg.obj;
                                kPayCallback.onUnknownResult(new KOrderInfo(order,paymentCallbackInfo == null ? null : paymentCallbackInfo.cmgeOrderNumber,Custom_define,"2"));
                            }

                        } else {
                            String info = " # 未知类型 t=" + msg.arg1 + " s="
                                    + msg.arg2 + " info:" + msg.obj;
                            kPayCallback.onFailed(info);
                        }
                        break;
                    default:
                        break;
                }
            }
        };


    }

    public void inits(Context ctx) {
        // Copies setParam's values into SDKManager's static settings; each is null unless setParam
        // ran first and found its key.
        SDKManager.setAppKey(AppKey); // 设置AppKey
        SDKManager.setProductId(GameId); // 设置游戏ID
        SDKManager.setGameServerId(ServerId); // 设置游戏服务器ID
        SDKManager.setProjectId(ProjectId); // 设置项目ID
        SDKManager.setAppSecretKey(SecretKey); // 设置 SecretKey
        // The three WeiXin values are joined with '|' into one string, such as "a|b|c"; a null
        // value appears in that string as the text "null".
        SDKManager.setWeichatPay(ctx,
                WeiXinId + "|" + WeiXinSecret
                        + "|" + WeiXinPaySignKey); // 设置微信支付参数
        SDKManager.resetFromAssets(ctx); // 从assets重置相关参数设置
        SDKDIY.setPaySequence_CallCharge(true);
    }

    /**
     * These callbacks are held between a request and its Message. Each new login or pay call
     * replaces the one stored before it, so only the latest caller gets a result.
     */
    private KLoginCallback mGameLogin = null;
    private KLogoutCallback mGameLogout = null;
    private KPayCallback kPayCallback = null;
    private KPlatformInitCallback mInitCallback = null;

    /**
     * @param callback 登录结果回调，结果在mHandler中返回
     */
    @Override
    public void login(final KLoginCallback callback) {
        // The SDK posts its result to mHandler with what = MSG_LOGIN_CALLBACK, so init must have
        // built mHandler before this call.
        mGameLogin = callback;
        // 调用SDK的登录接口，由SDK处理登录逻辑
        mSDKManager.showLoginView(mHandler, MSG_LOGIN_CALLBACK,
                false);
    }

    private void showFloatBar() {
    }

    /**
     * @param callback 登出结果回调
     */
    @Override
    public void logout(final KLogoutCallback callback) {
        mGameLogout = callback;
        // Logout is local only: the SDK is not told, and success is reported at once.
        isLogin = false;
        callback.onSuccess();
    }

    /**
     * 支付对接
     *
     * @param innerOrderID 游戏订单号
     * @param notifyUrl    支付通知地址
     * @param payinfo      当前支付相关的参数
     * @param callback     支付结果回调，结果在mHandler中返回
     */
    @Override
    public void pay(String innerOrderID, String notifyUrl, KPayInfo payinfo,
                    final KPayCallback callback) {
        kPayCallback = callback;
        order = innerOrderID;
        Custom_define = payinfo.getCustom_define();
        // The order string is innerOrderID and the game user ID joined by '_'. The amount is price
        // x count x 100, rounded to an int: 6.0 x 2 gives 1200, and 0.99 x 3 gives 297. Math.round
        // turns a product just below a whole number, such as 296.9999, into 297, where a cast
        // would give 296.
        mSDKManager.showPaymentView(mHandler, MSG_PAYMENT_CALLBACK, ServerId,
                innerOrderID+"_"+payinfo.getGameUser_ID(),
                (int) Math.round(payinfo.getProduct_price() * payinfo.getProduct_count() * 100.0), true);

    }

    @Override
    public boolean hasExitPage() {
        // Returning false tells callers there is no exit page; the same holds for user center, BBS
        // and feedback below, and each matching show method is empty.
        return false;
    }

    @Override
    public void exitPage(final KExitCallback callback) {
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

    /**
     * 返回是否有BBS
     *
     * @return true表示有，false标识没有
     */
    @Override
    public boolean hasBBS() {
        return false;
    }

    /**
     * 用于显示渠道BBS的，未实现
     */
    @Override
    public void enterBBS() {
    }

    /**
     * 返回是否有用户反馈
     *
     * @return true或者false，true则渠道SDK有用户反馈
     */
    @Override
    public boolean hasFeedBack() {
        return false;
    }

    /**
     * 用于显示用户反馈，未实现
     */
    @Override
    public void userFeedBack() {

    }

    @Override
    public void createRole(KRoleInfo kroleinfo) {

    }

    /**
     * 角色升级时调用
     */
    @Override
    public void roleUpgrade(KRoleInfo kroleinfo) {

    }

    @Override
    public void enterGame(KRoleInfo kroleinfo) {
    }


    public void notifyZone(String serverName, String roleId, String roleName) {
        // Calls with any null argument are ignored. The first call with all three set flips
        // notifyZoned, and every later call returns early; nothing else is recorded.
        if (serverName == null || roleId == null
                || roleName == null)
            return;
        if (notifyZoned) {
            return;
        }
        notifyZoned = true;
    }

    @Override
    public void submitExtendData(KRoleInfo kroleinfo) {

    }

    @Override
    public void showBalance() {

    }

    @Override
    public String PakgeName() {
        return this.PakgeName;
    }

    @Override
    public String Pcustom() {
        // Holds the "pcustom" key from setParam; it is null if setParam never ran or an earlier
        // key was missing.
        return this.pcustom;
    }

    @Override
    public String ProductVersion() {
        String productVersion = null;
        try {
            // Reads this app's own versionName. It returns null if the package lookup throws
            // NameNotFoundException, and it needs mActivity to be set by a lifecycle callback
            // first.
            productVersion = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }

}
