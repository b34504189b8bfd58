/*
 * Connects the game's platform layer to the MiCommplatform SDK for startup, login and payment.
 * setParam reads the app credentials from a JSON config. init(Activity) passes them to the SDK
 * with the screen orientation. Every lifecycle callback records the current Activity in mActivity,
 * and login and pay hand that Activity to the SDK. SDK result codes are turned into calls on the
 * game's login and pay callbacks. enterGame stores the role whose level and name pay sends, so the
 * calls should run in this order: setParam, init, any lifecycle callback, login, enterGame, pay.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米平台接入
 */
public class PlatformXMI extends AbsPlatform {

    /**
     * Set to true only when login sees result code 0; any other handled login code, or a call to
     * logout, sets it back to false.
     */
    private boolean isLogin = false;
    /**
     * Starts as true and is replaced by setParam; init uses it to choose between horizontal and
     * vertical orientation.
     */
    private boolean isLandscape = true;
    private boolean isDebug  = false;

    /**
     * The most recent Activity given to a lifecycle callback; init(Activity) does not set it, so
     * it stays null until one of those callbacks has run.
     */
    private Activity mActivity = null;
    /**
     * A one-way flag that notifyZone sets the first time its checks pass.
     */
    private boolean notifyZoned = false;
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    private KUserInfo mUserInfo;
    /**
     * Filled by setParam from the config keys of the same names; AppID and AppKey go into
     * MiAppInfo during init, and Pcustom returns pcustom.
     */
    String AppID;
    String AppKey;
    String AppSecret;
    String pcustom;
    /**
     * The role last passed to enterGame; pay reads its rank and name.
     */
    KRoleInfo enteredRole;
    /**
     * Reads the four keys in order inside one try block. getString throws on a missing key, so a
     * gap stops the rest: without "AppSecret", AppID and AppKey are set but AppSecret and pcustom
     * stay null. The exception is printed and not rethrown.
     */
    @Override
    public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
        try {
            AppID = param.getString("AppId");
            AppKey = param.getString("AppKey");
            AppSecret = param.getString("AppSecret");
            pcustom = param.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * init(Application) is empty in this class, so all SDK setup happens in init(Activity).
     */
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
        return "miandroid";
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Each lifecycle callback only records the Activity it receives so that later login and pay
     * calls use the current one.
     */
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        mActivity = activity;
    }

    @Override
    public void init(Application application, KPlatformInitCallback initCallback) {
    }

    /**
     * Keeps the callback, builds MiAppInfo from the config values and orientation, and calls Init.
     * initSuccess is called as soon as Init returns; no result from Init is checked first.
     */
    @Override
    public void init(Activity activity, KPlatformInitCallback initCallback) {

        mInitCallback = initCallback;
        MiAppInfo appInfo = new MiAppInfo();
        appInfo.setAppId(AppID);
        appInfo.setAppKey(AppKey);
        if(isLandscape){
            appInfo.setOrientation(ScreenOrientation.horizontal);
        }else{
            appInfo.setOrientation(ScreenOrientation.vertical);
        }
        MiCommplatform.Init(activity, appInfo);
        initCallback.initSuccess();
    }

    /**
     * Starts the SDK login with mActivity. Code 0 reports success. The code commented as in
     * progress only logs and never calls the callback. Two other codes report failure. Any other
     * code does nothing.
     */
    @Override
    public void login(KLoginCallback callback) {
        MiCommplatform.getInstance().miLogin(mActivity, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
                switch (code) {
                    case 0:
                        // 登录成功
                        isLogin = true;
                        // Appending an empty string turns the uid into text. The nickname and
                        // session fill the other KUserInfo fields, and the rest are empty strings.
                        String uid = accountInfo.getUid() + "";
                        String session = accountInfo.getSessionId();
                        callback.onSuccess(new KUserInfo(uid, "", accountInfo.getNikename(), session, "", ""), null, false);
                        break;
                    case -18006:
                        // 操作正在进行中
                        isLogin = false;
                        System.out.println("=========登录操作正在进行中========");
                        break;
                    case -102:
                        // 登录失败
                        isLogin = false;
                        System.out.println("=========登录失败========");
                        callback.onFailed("登陆失败");
                        break;
                    case -12:
                        // 登录取消
                        isLogin = false;
                        System.out.println("=========取消登录========");
                        callback.onFailed("取消登录");
                        break;
                    default:
                        break;
                }
            }
        });

    }

    private void showFloatBar() {
    }

    /**
     * Only resets local state and reports success; the SDK is not called, so the callback's
     * onSuccess always runs.
     */
    @Override
    public void logout(KLogoutCallback callback) {
        mGameLogout = callback;

        isLogin = false;
        System.out.println("=========登出============");
        callback.onSuccess();
    }


    /**
     * Each call makes a fresh random UUID as the SDK order ID and sends the game's innerOrderID as
     * cpUserInfo, so the two IDs come back together on success.
     */
    @Override
    public void pay(final String innerOrderID, String orderNotifyUrl , final KPayInfo payInfo, final KPayCallback callback) {
        MiBuyInfo miBuyInfo = new MiBuyInfo();
        final String cpOrderId = UUID.randomUUID().toString();
        miBuyInfo.setCpOrderId(cpOrderId);
        miBuyInfo.setCpUserInfo(innerOrderID);
        // The amount is price times count, cut down to an int: a price of 6.5 and a count of 3
        // gives 19.5, which becomes 19.
        miBuyInfo.setAmount((int)(payInfo.getProduct_price() * payInfo.getProduct_count() ));
        Bundle mBundle = new Bundle();
        // enteredRole is only set in enterGame, so enterGame must run before pay.
        mBundle.putString("lv",enteredRole.getRole_rank()+"");
        mBundle.putString("roleName", enteredRole.getRole_name());
        // roleId and serverName come from payInfo, not from enteredRole, and serverName holds the
        // server ID.
        mBundle.putString("roleId", payInfo.getRole_ID());
        mBundle.putString("serverName", payInfo.getServer_ID());
        miBuyInfo.setExtraInfo(mBundle); // 设置用户信息
        MiCommplatform.getInstance().miUniPay(mActivity,miBuyInfo, new OnPayProcessListener() { // 启动支付
            @Override
            public void finishPayProcess(int code) {
                // Code 0 is the only success. The three failure codes each send their own message,
                // and any other code calls neither callback method.
                switch (code) {
                    case -18004:
                        callback.onFailed("取消购买");
                        break;
                    case 0:
                        // The second ID is the cpOrderId sent above.
                        KOrderInfo order = new KOrderInfo(innerOrderID, cpOrderId, payInfo.getCustom_define(), "1");
                        callback.onSuccess(order);
                        break;
                    case -18003:
                        callback.onFailed("购买失败");
                        break;
                    case -18006:
                        callback.onFailed("操作正在进行中");
                        break;
                    default:
                        break;
                }
            }

        });

    }

    /**
     * Returning false here tells the caller this platform has no exit page, which matches the
     * empty exitPage.
     */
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
    public void createRole(KRoleInfo roleInfo) {

    }

    @Override
    public void roleUpgrade(KRoleInfo roleInfo) {

    }

    /**
     * Stores the role so that a later pay call can read its rank and name.
     */
    @Override
    public void enterGame(KRoleInfo roleInfo) {
        enteredRole = roleInfo;
    }

    /**
     * When serverName and roleId are non-null and the third check passes, the first call sets
     * notifyZoned. Later calls that pass the same checks return early. Nothing else is done either
     * way.
     */
    public void notifyZone(String serverName, String roleId, String roleName) {
        if(serverName != null && roleId != null && serverName != roleName ){
            if (notifyZoned) {
                return;
            }
            notifyZoned = true;

        }
    }

    @Override
    public void submitExtendData(KRoleInfo roleInfo) {

    }

    @Override
    public void showBalance() {

    }

    /**
     * Passes mActivity to KUtils.getAppInfo, so it depends on a lifecycle callback having set the
     * Activity.
     */
    @Override
    public String PakgeName() {
        return KUtils.getAppInfo(mActivity);
    }

    /**
     * Returns the config value saved by setParam; it is null if that key or an earlier one was
     * missing.
     */
    @Override
    public String Pcustom() {
        return pcustom;
    }

    @Override
    public String ProductVersion() {
        return null;
    }
}
