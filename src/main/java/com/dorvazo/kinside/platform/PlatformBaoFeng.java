/*
 * Connects the game to the BFGameSDK through the AbsPlatform contract. setParam keeps the channel
 * settings as strings, and init(Activity, ...) parses the numeric ones with Integer.valueOf into a
 * BFGameParamInfo and starts the SDK. login and pay call the SDK and turn its integer status codes
 * into calls on the K callbacks. Every lifecycle hook only stores the Activity it receives in
 * mActivity, which login, pay, PakgeName and ProductVersion read later, so setParam, then init,
 * then at least one lifecycle hook must come before those calls. Most optional features report
 * false or do nothing.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.baofeng.game.sdk.BFGameSDK;
import com.baofeng.game.sdk.exception.BFCallbackListenerNullException;
import com.baofeng.game.sdk.listener.BFGameCallbackListener;
import com.baofeng.game.sdk.listener.BFPayCallbackListener;
import com.baofeng.game.sdk.type.BFOrientation;
import com.baofeng.game.sdk.vo.BFGameParamInfo;
import com.baofeng.game.sdk.vo.BFGamePayParamInfo;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 暴风SDK
 *
 */
public class PlatformBaoFeng extends AbsPlatform {
    private KUserInfo mUserInfo;
    private String CpId;
    private String GameId;
    private String ServerId;
    private String ChannelId;
    private String SecretKey;
    private String pcustom;
    /**
     * Read from the "ChannelPayCallBack" key; pay sends it as the notify address of every order.
     */
    private String payCallbackUrl;
    /**
     * Becomes true only when login sees status 1, and false on logout; isLogin() returns it as is.
     */
    private boolean isLogin = false;
    /**
     * Chooses BFOrientation.HORIZONTAL when true and VERTICAL when false in init.
     */
    private boolean isLandscape = true;
    private boolean isDebug = true;
    private String PakgeName;
    private Activity mActivity = null;
    private boolean notifyZoned = false;
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    private String Agent;
    private String AppKey;
    private String AppId;
    String codes;
    
    KLoginCallback loginCallback;


    /**
     * Each key is read in order inside one try block, so a missing key stops the reads that follow
     * it and leaves those fields null. For example, a missing "ServerId" also leaves SecretKey,
     * payCallbackUrl, ChannelId and pcustom null.
     */
    @Override
    public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
        try {
            CpId = param.getString("CpId");
            GameId = param.getString("GameId");
            ServerId = param.getString("ServerId");
            SecretKey = param.getString("SecretKey");
            payCallbackUrl = param.getString("ChannelPayCallBack");
            ChannelId = param.getString("ChannelId");
            pcustom = param.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInitLocation() {
        // Reports activity-time initialization; init(Application, ...) in this class is empty, so
        // only init(Activity, ...) starts the SDK.
        return AbsPlatform.INIT_LOCATION_ACTIVITY;
    }

    @Override
    public String getPlatformVersion() {
        return "1.0.1";
    }

    @Override
    public String getPlatformID() {
        return "baofengyyandroid";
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
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
    }

    @Override
    public void init(Application application, KPlatformInitCallback callback) {

    }

    @Override
    public void init(Activity activity, final KPlatformInitCallback callback) {
        mInitCallback = callback;
        BFGameParamInfo param = new BFGameParamInfo();
        // Integer.valueOf throws NumberFormatException for a null or non-numeric string, and the
        // try below catches only BFCallbackListenerNullException. A key that setParam failed to
        // read therefore makes init throw before the SDK is started, and no init callback runs.
        param.setCpId(Integer.valueOf(CpId));
        param.setCpKey(SecretKey);
        param.setGameId(Integer.valueOf(GameId));
        param.setServerId(Integer.valueOf(ServerId));
        param.setChannelId(Integer.valueOf(ChannelId));
        param.setScreenOrientation(isLandscape ? BFOrientation.HORIZONTAL : BFOrientation.VERTICAL);
        try {
            // The listener calls the callback parameter, not mInitCallback; if initSDK throws
            // BFCallbackListenerNullException it is only printed, and neither initSuccess nor
            // initFailed is called.
            BFGameSDK.defaultSDK().initSDK(activity, param, new BFGameCallbackListener<String>() {
                @Override
                public void callback(int statuscode, String data) {
                    // Status 1 is the only success; every other code, for example 0 or -1, goes to
                    // initFailed with the same fixed message.
                    if (1 == statuscode) {
                        callback.initSuccess();
                    } else {
                        callback.initFailed("初始化失败");
                    }
                }
            });
        } catch (BFCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(final KLoginCallback callback) {
        this.loginCallback = callback;
        // new Handler() binds to the calling thread's Looper, so login must be called on a thread
        // that has one, such as the main thread; the SDK login starts 1000 ms later.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    // mActivity is read when the delayed task runs, not when login is called, so
                    // it is the Activity recorded by the latest lifecycle hook.
                    BFGameSDK.defaultSDK().login(mActivity, new BFGameCallbackListener<String>() {

                        @Override
                        public void callback(int statuscode, String data) {
                            // Only 1, -3 and -103 are handled; any other status code reaches
                            // neither onSuccess nor onFailed.
                            switch (statuscode) {
                                case 1:// 登录成功
                                    isLogin = true;
                                    // The SDK's data string becomes the first KUserInfo field and
                                    // the SDK ticket the fourth; the remaining fields are empty
                                    // strings.
                                    callback.onSuccess(
                                            new KUserInfo(data,"","",BFGameSDK.defaultSDK().getTicket(),"",""), null,
                                            true);
                                    break;
                                case -3:
                                    callback.onFailed("用户取消");
                                    break;
                                case -103:
                                    callback.onFailed("用户取消");
                                    break;
                            }
                        }
                    });
                } catch (BFCallbackListenerNullException e) {
                    e.printStackTrace();
                }

            }
        }, 1000);
    }

    private void showFloatBar() {

    }

    /**
     * Success is reported at once without any SDK call, and isLogin is cleared.
     */
    @Override
    public void logout(KLogoutCallback callback) {
        isLogin = false;
        callback.onSuccess();
    }

    @Override
    public void pay(final String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
        try {
            BFGamePayParamInfo payparam = new BFGamePayParamInfo();
            payparam.setCpBillNo(innerOrderID);//订单号
            payparam.setExtra(payInfo.getGameUser_ID());//玩家id
            // The total is unit price times count, e.g. price 6 with count 2 gives 12.
            payparam.setCpBillMoney(payInfo.getProduct_price() * payInfo.getProduct_count());//金额
            payparam.setSubject(payInfo.getProduct_name());//游戏商品名称
            // The notifyUrl argument of pay is not read; the address from setParam is sent
            // instead.
            payparam.setNotifyUrl(payCallbackUrl); //支付回调地址
            // A server ID that is not an integer makes Integer.valueOf throw
            // NumberFormatException, which the catch below does not handle.
            payparam.setServerId(Integer.valueOf(payInfo.getServer_ID()));//游戏服id
            BFGameSDK.defaultSDK().pay(mActivity, new BFPayCallbackListener<String>() {
                @Override
                public void callback(int statuscode, String data, int type) {
                    switch (statuscode) {
                        case 1://成功
                            // The order number passed to the SDK is reused as both order IDs,
                            // since the data string is not read.
                            callback.onSuccess(
                                    new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "1"));
                            break;
                        // Statuses 22 and -3 both report a user cancel; any other code leaves the
                        // pay callback uncalled.
                        case 22:
                            callback.onFailed("用户取消");
                            break;
                        case -3:
                            callback.onFailed("用户取消");
                            break;
                    }
                }
            }, payparam);
        } catch (BFCallbackListenerNullException e) { }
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
        return false;    }

    @Override
    public void enterBBS() {

    }

    @Override
    public boolean hasFeedBack() {        return false;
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
    }

    public void notifyZone(String serverName, String roleId, String roleName) {

    }

    @Override
    public void submitExtendData(KRoleInfo roleInfo) {
    }

    @Override
    public void showBalance() {
    }

    @Override
    public String PakgeName() {
        // Delegates to KUtils.getAppInfo with mActivity, which stays null until a lifecycle hook
        // has run.
        return KUtils.getAppInfo(mActivity);

    }

    @Override
    public String Pcustom() {
        // Null when setParam did not reach the "pcustom" key because an earlier key was missing.
        return pcustom;
    }

    @Override
    public String ProductVersion() {
        String productVersion = null;
        try {
            // Reads the versionName of the app's own package; a NameNotFoundException is printed
            // and null returned, and a null mActivity throws NullPointerException.
            productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }

}
