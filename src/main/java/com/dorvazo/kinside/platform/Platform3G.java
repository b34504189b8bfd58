/*
 * Adapts the Game2324Manager SDK to the AbsPlatform contract. setParam reads the IDs, and
 * init(Activity) passes GameID and CPID as integers to the manager's Init and maps its result
 * code. login and pay go through the manager with the Activity last recorded by a lifecycle hook.
 * The static isLogin flag is set by a successful login and cleared by logout, which runs locally
 * and answers at once. onResume, onPause and onDestory drive the manager's float bar and teardown.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jiubang.game2324.Game2324Manager;
import com.jiubang.game2324.InitCallBack;
import com.jiubang.game2324.LoginCallBack;
import com.jiubang.game2324.RechargeCallBack;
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

public class Platform3G extends AbsPlatform {

    String GameID;
    String CPID;
    String AppSecret;
    /**
     * Taken from getInstance when the instance is created, so unlike a field built in init it is
     * non-null in every method.
     */
    Game2324Manager gameManager = Game2324Manager.getInstance();
    /**
     * APP使用横屏还是竖屏
     */
    private boolean isLandscape = true;

    /**
     * 平台是否输出日志
     */
    private boolean isDebug = false;

    /**
     * 登入平台的结果
     */
    private static boolean isLogin = false;

    /**
     * 登入平台后得到的用户信息
     */
    private KUserInfo mUserInfo;

    /** 需要给。。的包名 */
    private String PakgeName;

    /**
     * 自定义字段
     */
    private String pcustom;
    private String productVersion;
    /**
     * Set by every lifecycle hook. login, pay and ProductVersion read it, so one of the hooks must
     * run before them.
     */
    private Activity mActivity = null;
    private boolean notifyZoned = false;  //是否通知服务器
    private KLogoutCallback mGameLogout = null;
    private KPlatformInitCallback mInitCallback = null;
    private static KLoginCallback loginCallback;

    @Override
    public void setParam(JSONObject params, boolean isLandscape, boolean isDebug) {
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
        // Keys are read in the order CpId, GameID, Md5Key, pcustom inside one try, so a missing
        // GameID leaves GameID, AppSecret and pcustom null. The exception is only printed.
        try {
            CPID = params.getString("CpId");
            GameID = params.getString("GameID");
            AppSecret = params.getString("Md5Key");
            pcustom = params.getString("pcustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInitLocation() {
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
        return "threegandroid";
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
        // The float bar is shown on resume and hidden on pause, following the foreground Activity.
        gameManager.showFloatbar();
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        gameManager.hideFloatbar();
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onDestory(Activity activity) {
        mActivity = activity;
        // Tears the manager down when the Activity is destroyed; later calls would reach it after
        // this teardown.
        gameManager.destroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mActivity = activity;
    }


    /**
     * 支持初始化两个位置
     */
    @Override
    public void init(Application application, KPlatformInitCallback callback) {

    }

    @Override
    public void init(Activity activity, final KPlatformInitCallback callback) {
        mInitCallback = callback;
        // Integer.valueOf needs GameID and CPID to be decimal strings such as "1024". A null or
        // non-numeric value throws NumberFormatException before Init is reached.
        gameManager.Init(activity, Integer.valueOf(GameID), Integer.valueOf(CPID), new InitCallBack() {
            @Override
            public void callback(int code) {
                // Only code 1 counts as success; any other code reports initFailed.
                if (code == 1) {
                    callback.initSuccess();
                } else {
                    callback.initFailed("初始化失败");
                }
            }
        });
    }


    @Override
    public void login(final KLoginCallback callback) {
        loginCallback = callback;

        gameManager.Login(mActivity, new LoginCallBack() {
            @Override
            public void callback(int code, String uid, String userName) {
                // Code 1 sets the shared flag. Any other code reports failure and leaves isLogin
                // unchanged. userName goes in the fourth KUserInfo slot, and true is passed as the
                // last onSuccess argument.
                if (code == 1) {
                    isLogin = true;
                    callback.onSuccess(new KUserInfo(uid, "", "", userName, "", ""), null, true);

                } else {
                    callback.onFailed("失败");
                }
            }

        });
    }

    private void showFloatBar() {

    }

    @Override
    public void logout(final KLogoutCallback callback) {
        mGameLogout = callback;
        // There is no SDK round trip here: the flag is cleared, the manager's user info is wiped,
        // and onSuccess fires synchronously.
        isLogin = false;
        gameManager.ClearUserInfo();
        callback.onSuccess();
    }

    @Override
    public void pay(final String innerOrderID, final String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
        // The amount is price times count as a float, e.g. 6 × 2 = 12.0. innerOrderID is handed to
        // Recharge as its last argument.
        gameManager.Recharge(mActivity, (float) (payInfo.getProduct_price() * payInfo.getProduct_count()), new RechargeCallBack() {
            @Override
            public void callback(String orderNo) {
                // A null or empty platform order number counts as failure. A non-empty one becomes
                // the second KOrderInfo field, next to the internal order ID.
                if (orderNo != null && orderNo.length() > 0) {
                    callback.onSuccess(new KOrderInfo(innerOrderID, orderNo, payInfo.getCustom_define(), "2"));
                } else {
                    callback.onFailed("支付失败");
                }
            }
        }, innerOrderID);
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

    }

    @Override
    public void roleUpgrade(KRoleInfo roleInfo) {

    }

    @Override
    public void enterGame(KRoleInfo roleInfo) {

    }

    /**
     * Returns early on a null serverName or roleId, on serverName equal to roleName, or once
     * notifyZoned is set. Otherwise it only sets the flag, so each instance passes just one call.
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
    public String PakgeName() { return PakgeName; }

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
