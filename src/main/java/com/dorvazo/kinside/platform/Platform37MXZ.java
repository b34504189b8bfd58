/*
 * Adapts the FGwan SDK to the AbsPlatform contract. setParam reads the app credentials, and
 * init(Activity) builds the fGwan instance from them and registers an account-switch listener.
 * login, logout, pay and createRole forward to that instance and turn its ResultListener replies
 * into the K* callbacks. The static isLogin flag is set by the login, switch and logout listeners
 * and read by isLogin(), while every lifecycle hook records the latest Activity for logout and
 * ProductVersion. setParam must run before init, and init must run before any hook or call that
 * touches fGwan.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;

import com.fgwansdk.FGwan;
import com.fivegwan.multisdk.api.ResultListener;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Platform37MXZ extends AbsPlatform {

    /**
     * Filled by setParam from the "AppId" and "AppKey" keys and handed to the FGwan constructor in
     * init.
     */
    String AppId;
    String AppKey;
    String AppSecret;
    Bundle bundle ;
    FGwan fGwan ;
    /** APP使用横屏还是竖屏 */
    private boolean isLandscape = true;
    /** 平台是否输出日志 */
    private boolean isDebug = false;
    /** 登入平台的结果 */
    private static boolean isLogin = false;
    /** 登入平台后得到的用户信息 */
    private KUserInfo mUserInfo;
    /** 需要给。。的包名 */
    private String PakgeName;
    /** 自定义字段 */
    private String pcustom;
    private String productVersion;
    /**
     * Latest Activity passed to any lifecycle hook; it stays null until one of them runs, and
     * logout and ProductVersion dereference it.
     */
    private Activity mActivity = null;
    private boolean notifyZoned = false;  //是否通知服务器
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    /**
     * Static, so the last callback given to login is shared by every instance of this class.
     */
    private static KLoginCallback loginCallback;

    @Override
    public void setParam(JSONObject params, boolean isLandscape, boolean isDebug) {
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
        // All three keys are read in one try, so a missing key stops the reads after it; without
        // "AppKey", for example, pcustom stays null. The JSONException is only printed.
        try {
        	AppId = params.getString("AppId");
            AppKey = params.getString("AppKey");
            pcustom = params.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInitLocation() {
        // Selects init(Activity) as the initialization path; the Application overload is empty.
        return AbsPlatform.INIT_LOCATION_ACTIVITY;
    }

    /**
     * 平台的版本号
     */
    @Override
    public String getPlatformVersion() {
        return "1.0.0";
    }

    @Override
    public String getPlatformID() {
        return "g5wanandroid";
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
        fGwan.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        fGwan.onStop();
    }

    @Override
    public void onDestory(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
    }

    /**
     * 支持初始化两个位置
     */
    @Override
    public void init(Application application, final KPlatformInitCallback callback) {

    }

    @Override
    public void init(Activity activity, final KPlatformInitCallback callback) {
    	mInitCallback = callback;
                // Built only here, so onResume, onStop, login, logout, pay and createRole all need
                // this init to have run first.
                fGwan = new FGwan(activity,AppId,
                        AppKey);
            	ISwitch=true;
                // A successful account switch rebuilds the user from the "userid", "username" and
                // "token" entries and reports it through the stored init callback; a failed switch
                // is treated as a logout.
                fGwan.setSwitchAccountListener(new ResultListener() {
                    @Override
                    public void onSuccess(Bundle result) {
                        isLogin = true;
                        // Appending "" turns a missing userid into the string "null" instead of a
                        // null reference.
                        mInitCallback.onSwitchUsered(
                                new KUserInfo(result.getString("userid")+"",
                                        result.getString("username"), "", result.getString("token"),
                                        "", ""), null, false);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        isLogin = false;
                        mInitCallback.onUserLogout();
                    }
                });
                // Reported synchronously right after the listener is registered; nothing here
                // waits for the SDK to confirm anything.
                callback.initSuccess();
    }
	boolean Switch = true;
	boolean ISwitch = true;

    @Override
    public void login(final KLoginCallback callback) {
        loginCallback = callback;
        // new Handler() binds to the calling thread's Looper, so login must be called from a
        // thread that has one; the SDK login then starts 1000 ms later on that same thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                fGwan.login(new ResultListener() {
                    @Override
                    public void onSuccess(Bundle result) {
                        isLogin = true;
                        callback.onSuccess(new KUserInfo(result.getString("userid")+"",
                                        result.getString("username"), "", result.getString("token"),
                                        "", ""), null, false);
                    }

                    @Override
                    public void onFailture(int code, String msg) {
                        // A failed login clears the shared flag even when an earlier session had
                        // set it.
                        isLogin = false;
                        callback.onFailed(msg);
                    }
                });
            }
        },1000);
    }

    private void showFloatBar() {

    }

    @Override
    public void logout(final KLogoutCallback callback) {
        mGameLogout = callback;
        // Uses the Activity last recorded by a lifecycle hook; on failure isLogin is left as it
        // was.
        fGwan.logout(mActivity, new ResultListener() {
            @Override
            public void onSuccess(Bundle result) {//注销成功
                isLogin = false;
                callback.onSuccess();
            }

            @Override
            public void onFailture(int code, String msg) {//注销失败
                callback.onFailed();
            }
        });
    }

    @Override
    public void pay(final String innerOrderID, final String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
        // The amount is price times count cast to int, so 6.0 × 2 gives 12, while 0.99 × 3 ≈ 2.97
        // truncates to 2. The third argument joins the order ID and user ID, e.g. "A100:42", and
        // server ID 7 becomes "S7".
        fGwan.pay(payInfo.getProduct_name(), (int)(payInfo.getProduct_price() * payInfo.getProduct_count()), innerOrderID + ":" + payInfo.getGameUser_ID(), "S" + payInfo.getServer_ID(), new ResultListener() {
            @Override
            public void onSuccess(Bundle bundle) {
                // The success Bundle is not read, so the internal order ID fills both ID slots of
                // KOrderInfo.
                KOrderInfo order = new KOrderInfo(innerOrderID, innerOrderID, payInfo.getCustom_define(), "2");
                callback.onSuccess(order);
            }

            @Override
            public void onFailture(int code, String msg) {
                callback.onFailed(msg);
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
        // Uses the same "S" prefix on the server ID as pay. The rank is turned into a string, and
        // the last three arguments are empty.
        fGwan.submitRoleInfo("S" + roleInfo.getServer_ID(), roleInfo.getServer_name(), roleInfo.getRole_ID(), roleInfo.getRole_name(), roleInfo.getRole_rank()+"", "", "", "");
    }

    @Override
    public void roleUpgrade(KRoleInfo roleInfo) {

    }

    @Override
    public void enterGame(KRoleInfo roleInfo) {

    }

    /**
     * Returns early when serverName or roleId is null, when serverName equals roleName, or once
     * notifyZoned is set. Otherwise it only sets the flag, so each instance lets through just the
     * first call whose arguments pass the guards.
     */
    public void notifyZone(String serverName, String roleId, String roleName) {
        if(serverName == null) return ;
        if(roleId == null) return ;
        if (serverName.equals(roleName))    return ;
        if(notifyZoned) return;

        notifyZoned = true;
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
        return pcustom;
    }

    @Override
    public String ProductVersion() {
        /** 游戏版本号 */
        String versionName = null;
        try {
            // Reads the versionName of the app's own package through the recorded Activity; the
            // result stays null if the lookup throws NameNotFoundException.
            versionName = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
