/*
 * Connects the game to the Downjoy SDK through the AbsPlatform contract. setParam keeps the app
 * ID, app key, merchant ID and pcustom, and init(Activity, ...) builds the Downjoy instance and
 * reports success at once. login, logout, pay and userCenter open Downjoy dialogs whose
 * CallbackListener overrides pass results on to the K callbacks. The downjoy field is the shared
 * state: it is null before init and again after onDestory, and login, logout, pay and userCenter
 * use it with no null check, so init must run first. Lifecycle hooks store the Activity in
 * mActivity and forward resume and pause to Downjoy.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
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
 * 当乐SDK
 *
 */
public class PlatformDCN extends AbsPlatform {
    private KUserInfo mUserInfo;
    private boolean isLogin = false;
    private boolean isLandscape = true;
    private boolean isDebug = false;
    private String PakgeName;
    /**
     * Updated by every lifecycle hook; login, logout, pay and userCenter open their dialogs on it.
     */
    private Activity mActivity = null;
    private String cpid = null;
    private String gameid = null;
    private String serverid = null;
    private boolean notifyZoned = false;
    private KLogoutCallback mGameLogout = null;
    /**
     * Kept by init so the member center can report an account switch through onUserLogout.
     */
    private KPlatformInitCallback mInitCallback = null;
    private String appId;
    private String appKey;
    private String merchantId;
    private String productVersion;
    private String pcustom;

    final String orderid = null;
    private String serverSeqNum;
    private String url = null;
    private String order;
    /**
     * Created in init and set back to null in onDestory; onResume and onPause check it for null,
     * the other calls do not.
     */
    private Downjoy downjoy;
    /**
     * Overwritten with a fixed text just before each onError path calls onFailed.
     */
    private String failureMessage;

    @Override
    public void setParam(JSONObject param, boolean isLandscape, boolean isDebug) {
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
        try {
            appId = param.getString("AppId");
            appKey = param.getString("AppKey");
            merchantId = param.getString("MerchantId");

            // Runs only after all three keys above were read; a missing one jumps to the catch, so
            // neither this line nor the pcustom read happens.
            System.out.println("AppId: " + appId + "  MerchantId: " + merchantId);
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
        return "3.0.5";
    }

    @Override
    public String getPlatformID() {
        return "djandroid";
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
        // The null check covers a resume that comes before init or after onDestory.
        if (downjoy != null) {
            downjoy.resume(activity);
        }

    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        if (downjoy != null) {
            downjoy.pause();
        }
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestory(Activity activity) {
        mActivity = activity;
        //游戏退出时释放SDK
        if (downjoy != null) {
            // Nulling after destroy keeps a later onResume or onPause from touching the released
            // instance, and stops a second onDestory from calling destroy again.
            downjoy.destroy();
            downjoy = null;

        }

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
        // Uses the activity given to init rather than mActivity; the ID and key arguments come
        // from setParam and are null if it failed to read them.
        downjoy = Downjoy.getInstance(activity, merchantId, appId, "1", appKey);
        // showFloatBar later changes this location to 7.
        downjoy.setInitLocation(1);
        // Success is reported synchronously, without waiting for any result from Downjoy.
        callback.initSuccess();
    }

    /**
     * Requires init first, since the dialog is opened on downjoy without a null check.
     */
    @Override
    public void login(final KLoginCallback callback) {
        //开启登录窗口
        downjoy.openLoginDialog(mActivity, new CallbackListener() {
            @Override
            public void onLoginSuccess(Bundle bundle) {
                super.onLoginSuccess(bundle);
                // isLogin is set before the bundle is read, so it is already true when onSuccess
                // runs.
                isLogin = true;
                //登录成功回调方法
                String memberId = bundle.getString("dj_mid");//用户id
                String userName = bundle.getString("dj_username");//用户账号名
                String nickName = bundle.getString("dj_nickname");//用户昵称
                String token = bundle.getString("dj_token");
                // mUserInfo gets an empty KUserInfo; the object handed to onSuccess is a separate
                // one built from the bundle.
                mUserInfo = new KUserInfo();
                // The e-mail and avatar are always null for this platform.
                callback.onSuccess(new KUserInfo(memberId, userName, nickName, token, null, null), null, false);

            }

            @Override
            public void onLoginError(DownjoyError error) {
                super.onLoginError(error);
                //登录错误回调方法
                callback.onFailed(error.getMErrorMessage());

            }

            // Any Error here reports the same fixed message; the Error itself is not passed on.
            @Override
            public void onError(Error error) {
                super.onError(error);
                //发生错误回调方法
                failureMessage = "网络错误";
                callback.onFailed(failureMessage);
            }

            // Only the superclass handler runs here, so an account switch during login reaches no
            // K callback.
            @Override
            public void onSwitchAccountAndRestart() {
                super.onSwitchAccountAndRestart();
            }
        });

    }

    private void showFloatBar() {
        downjoy.showDownjoyIconAfterLogined(true);
        downjoy.setInitLocation(7);
    }

    @Override
    public void logout(final KLogoutCallback callback) {
        mGameLogout = callback;
        downjoy.logout(mActivity, new CallbackListener() {
            @Override
            public void onLogoutSuccess() {
                super.onLogoutSuccess();
                // isLogin changes only on a successful logout; on error it keeps its value.
                isLogin = false;
                callback.onSuccess();
            }

            @Override
            public void onLogoutError(DownjoyError error) {
                super.onLogoutError(error);
                error.getMErrorMessage();
                // onFailed receives no message, so the caller cannot tell why logout failed.
                callback.onFailed();
            }
        });
    }

    @Override
    public void pay(final String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
        // The amount is count times price cast to float, e.g. 3 items at 2 give 6.0f. The
        // notifyUrl argument is not read, and innerOrderID is passed as the game-side order
        // number.
        downjoy.openPaymentDialog(mActivity, (float) (payInfo.getProduct_count() * payInfo.getProduct_price()),
                payInfo.getProduct_name(), innerOrderID, new CallbackListener() {
                    @Override
                    public void onPaymentSuccess(String orderno) {
                        super.onPaymentSuccess(orderno);
                        // The game order ID is kept as the first field and Downjoy's own order
                        // number orderno as the second.
                        KOrderInfo order = new KOrderInfo(innerOrderID, orderno, payInfo.getCustom_define(), "1");
                        callback.onSuccess(order);
                    }

                    @Override
                    public void onPaymentError(DownjoyError error, String message) {
                        super.onPaymentError(error, message);
                        callback.onFailed(error.getMErrorMessage());
                    }

                    @Override
                    public void onError(Error error) {
                        super.onError(error);
                        // As in login, every Error yields the same fixed message.
                        failureMessage = "当乐错误";
                        error.getMessage();
                        callback.onFailed(failureMessage);
                    }
                });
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
        return true;
    }

    @Override
    public void userCenter() {
        downjoy.openMemberCenterDialog(mActivity, new CallbackListener() {
            @Override
            public void onMemberCenterBack() {
                super.onMemberCenterBack();
            }

            @Override
            public void onMemberCenterError(DownjoyError error) {
                super.onMemberCenterError(error);
                error.getMErrorCode();
                error.getMErrorMessage();
            }

            @Override
            public void onSwitchAccountAndRestart() {
                super.onSwitchAccountAndRestart();
                // An account switch inside the member center clears isLogin and notifies the game
                // through the callback stored by init.
                isLogin = false;
                mInitCallback.onUserLogout();
            }
        });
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

    }

    /**
     * Both serverName and roleId must be non-null, and serverName must differ from roleName.
     * notifyZoned, once true, stays true for later calls.
     */
    public void notifyZone(String serverName, String roleId, String roleName) {

        if (serverName != null && roleId != null) {
            if (!serverName.equals(roleName)) {
                if (!notifyZoned) {
                    notifyZoned = true;
                }
            }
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
        return PakgeName;
    }

    @Override
    public String Pcustom() {
        return KUtils.getAppInfo(mActivity);
    }

    @Override
    public String ProductVersion() {
        String productVersion = null;
        try {
            // Reads the versionName of the app's own package; a NameNotFoundException is printed
            // and null returned.
            productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }

}
