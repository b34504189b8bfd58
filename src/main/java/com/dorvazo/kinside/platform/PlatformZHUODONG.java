/*
 * Adapts the game's platform interface to JodoPlaySDKManager. init(Activity) starts the SDK and,
 * on success, unpacks its extension file before it reports success or failure. login opens the
 * SDK's login view or its change-account view after a one-second delay. enterGame caches the role
 * that pay later reads, and pay turns the SDK's order status codes into calls on the game's pay
 * callback. The lifecycle callbacks only record the current Activity in mActivity, which login,
 * pay, enterGame, PakgeName and ProductVersion use, so one of those callbacks must run before any
 * of these calls.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.jodo.paysdk.JodoPlaySDKManager;
import com.jodo.paysdk.interfaces.InitCallbackListener;
import com.jodo.paysdk.interfaces.LoginCallbackListener;
import com.jodo.paysdk.interfaces.OrderCallbackListener;
import com.jodo.paysdk.interfaces.RoleLoadedCallbackListener;
import com.jodo.paysdk.interfaces.UnzipCallbackListener;
import com.jodo.paysdk.model.JodoPayInfo;
import com.jodo.paysdk.model.UnzipInfo;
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

import org.json.JSONObject;

public class PlatformZHUODONG extends AbsPlatform {
    private Context context;
    /**
     * Set only by enterGame; pay reads server name, role name and rank from it, so enterGame must
     * run before pay.
     */
    KRoleInfo kRoleInfo;
    /**
     * Becomes true when a login listener reports status 0 and false on status 1 or logout; other
     * statuses leave it as it was.
     */
    private boolean isLogin = false;
    private boolean isLandscape = true;
    private boolean isDebug = false;
    // 当前Activity的引用
    private Activity mActivity = null;

    KPlatformInitCallback kPlatformInitCallback;
    // 用户信息
    private KUserInfo mUserInfo;
    // 用于判断是否重复上报
    private boolean notifyZoned = false;
    // 用于添加支付时的自定义数据
    private String pcustom = null;
    /**
     * Once logout sets this, nothing in this class clears it, so every later login opens the
     * change-account view instead of the first-time login view.
     */
    boolean islogout = false;

    String AppKey;
    private String CpId;
    private String GameId;
    private String ChannelId;
    private String SecretKey;
    String AppId;

    private String storageFolderAbsolutePath;

    @Override
    public void setParam(JSONObject platformParam, boolean isLandscape, boolean isDebug) {
        // Only the orientation and debug flags are stored; platformParam is not read.
        this.isLandscape = isLandscape;
        this.isDebug = isDebug;
    }

    @Override
    public int getInitLocation() {
        return AbsPlatform.INIT_LOCATION_ACTIVITY;
    }

    @Override
    public String getPlatformVersion() {
        return "2.1.5";
    }

    @Override
    public String getPlatformID() {
        return "jodoandroid";
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public void onRestart(Activity activity) {
        // Every lifecycle hook does nothing but refresh mActivity, the host Activity that the SDK
        // calls in login, pay and enterGame pass along.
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

    /**
     * This overload is empty, so all setup runs in init(Activity, ...).
     */
    @Override
    public void init(Application app, KPlatformInitCallback initCallback) {
        // 默认实现在Activity中初始化
    }

    @Override
    public void init(final Activity activity, final KPlatformInitCallback callback) {
        kPlatformInitCallback = callback;

        // Init result codes: 0 continues to the unzip step, 2 reports failure, and any other code
        // reports nothing, so the caller's callback may never fire.
        JodoPlaySDKManager.initSDK(activity, new InitCallbackListener() {// 初始化

            @Override
            public void onSdkInitFinished(int resultCode, String msg) {
                switch (resultCode) {
                    case 0:// 初始化成功
                        // context is assigned only on success, and it is the Context given to the
                        // unzip call.
                        context = activity;

                        //设置文件解压路径
                        String myPath = "/sdcard/";
                        UnzipInfo mUnzipInfo = new UnzipInfo();
                        mUnzipInfo.setEnableOverride(true);
                        mUnzipInfo.setUseCustomizedActivtiy(false);
                        mUnzipInfo.setStorageFolderAbsolutePath(myPath);
                        // initSuccess waits for the unpack to finish: results 0 and 1 report
                        // success, 2 and 99 report failure with the same message, and any other
                        // result reports nothing. Progress callbacks do nothing.
                        JodoPlaySDKManager.unzipExtFile2SpecificFolder(context, mUnzipInfo, new UnzipCallbackListener() {

                            public void onResultCallback(int resultCode) {
                                switch (resultCode) {
                                    case 1:
                                        System.out.println(222);
                                        callback.initSuccess();
                                        break;
                                    case 0:
                                        callback.initSuccess();
                                        break;
                                    case 2:
                                        System.out.println(333);
                                        callback.initFailed("解压失败");
                                        break;
                                    case 99:
                                        System.out.println(444);
                                        callback.initFailed("解压失败");
                                        break;
                                    default:
                                        break;
                                }
                            }

                            public void onProgressCallback(int current, int total) {
                            }

                        });
                        break;

                    case 2:// 初始化失败
                        callback.initFailed("初始化失败");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void login(final KLoginCallback callback) {
        // A Handler built with no arguments binds to the calling thread's Looper, so login must be
        // called on a thread that has one; the SDK view then opens 1000 ms later on that same
        // thread.
        Handler handlerlogin=new Handler();
        handlerlogin.postDelayed(new Runnable() {
            @Override
            public void run() {
                // islogout chooses the view. Both listeners treat status 0 as success and status 1
                // as cancel, but they report different failure messages.
                if (islogout) {
                    JodoPlaySDKManager.showChangeAccountView(mActivity, new LoginCallbackListener() {//切换账号
                        @Override
                        public void onLoginCallback(int statusCode,  String uid, String sessionToken) {
                            switch (statusCode) {
                                case 0:
                                    isLogin = true;
                                    // The user info carries the uid in its first slot and the
                                    // session token in its fourth; every other slot is an empty
                                    // string.
                                    callback.onSuccess(new KUserInfo(uid, "", "", sessionToken, "", ""), null, true);
                                    break;
                                case 1:
                                    isLogin = false;
                                    callback.onFailed("用户取消");
                                    break;
                                // Any other status changes no state and sends no callback.
                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    JodoPlaySDKManager.showLoginView(mActivity, new LoginCallbackListener() {//第一次进入游戏

                        @Override
                        public void onLoginCallback(int statusCode,  String uid, String sessionToken) {
                            switch (statusCode) {
                                case 0:
                                    isLogin = true;
                                    callback.onSuccess(new KUserInfo(uid, "", "", sessionToken, "", ""), null, true);
                                    break;
                                case 1:
                                    isLogin = false;
                                    callback.onFailed("取消登录");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });

                }
            }
        }, 1000);
    }

    private void showFloatBar() {
    }

    @Override
    public void logout(final KLogoutCallback callback) {
        //退出登录
        isLogin = false;
        islogout = true;
        callback.onSuccess();
    }

    @Override
    public void pay(String innerOrderID, String notifyUrl, KPayInfo info, final KPayCallback callback) {
        JodoPayInfo jodoPayInfo = new JodoPayInfo();
        jodoPayInfo.setServerid(info.getServer_ID());
        // kRoleInfo must already be set by enterGame, or these three lines dereference null.
        jodoPayInfo.setServername(kRoleInfo.getServer_name());//传入服务器的名字
        jodoPayInfo.setRolename(kRoleInfo.getRole_name());//传入角色的名字
        jodoPayInfo.setRolelevel(kRoleInfo.getRole_rank());//传入角色的等级
        // The price sent is unit price times count, cast to int, and the cast drops any fraction:
        // 6.0 x 2 gives 12, while 0.99 x 3 = 2.97 gives 2.
        jodoPayInfo.setPrice((int) (info.getProduct_price() * info.getProduct_count()));
        // ext carries the game user ID and cporderid carries the game's own order ID.
        jodoPayInfo.setExt(info.getGameUser_ID());
        jodoPayInfo.setCporderid(innerOrderID);
        //以上参数都是需要传入的 上面参数必传
        JodoPlaySDKManager.showPayView(mActivity, jodoPayInfo, new OrderCallbackListener() {

            @Override
            public void onOrderCallback(String orderID, int statusCode, String jodoPayInfo) {
                // Statuses 3 and 10 both report success, with order status "1" and "2"
                // respectively and innerOrderID in both order-ID slots. Statuses 4 and 5 report
                // cancellation, and any other status produces no callback.
                switch (statusCode) {
                    case 3:
                        callback.onSuccess(new KOrderInfo(innerOrderID,innerOrderID, info.getCustom_define(),"1"));
                        break;
                    case 10:
                        callback.onSuccess(new KOrderInfo(innerOrderID,innerOrderID, info.getCustom_define(),"2"));
                        break;
                    case 4:
                        callback.onFailed("取消支付");
                        break;
                    case 5:
                        callback.onFailed("取消支付");
                        break;
                default:
                   break;  
                }
            }
        });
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
    public void createRole(KRoleInfo kroleinfo) {

    }

    @Override
    public void roleUpgrade(KRoleInfo kroleinfo) {

    }

    @Override
    public void enterGame(final KRoleInfo kroleinfo) {
        // Cached for pay, which reads server name, role name and rank from this object.
        kRoleInfo = kroleinfo;
        // Reports the loaded role to the SDK; the result listener takes no action for any status.
        JodoPlaySDKManager.onRoleLoaded(mActivity, kroleinfo.getServer_ID(), kroleinfo.getServer_ID(), kroleinfo.getRole_name(), kroleinfo.getRole_rank(), new RoleLoadedCallbackListener() {

                    @Override
                    public void onRoleLoadedFinished(int statusCode, String jodoPayInfo) {
                        switch (statusCode) {
                            default:
                                break;
                        }
                    }
                });
    }

    public void notifyZone(String serverName, String roleId, String roleName) {
        // Calls with any null argument are ignored. The first call with all three set flips
        // notifyZoned, and every later call returns early; nothing else is recorded.
        if (serverName == null || roleId == null || roleName == null) {
            return;
        }
        if (notifyZoned) return;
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
        // Depends on mActivity having been set by a lifecycle callback.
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
            // Reads this app's own versionName. It returns null if the package lookup throws
            // NameNotFoundException, and it needs mActivity to be set first.
            productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }
}
