/*
 * Adapts the vendor account and payment SDK to the AbsPlatform contract. setParam stores the keys,
 * init(Activity) starts GnCommplatform with the API key, and login opens the SDK login screen,
 * building the AmigoPayer that pay later needs. pay splits the incoming order ID into an order
 * number and submit time, asks AmigoPayer to check readiness, sends a JSON order and maps the
 * returned state code onto the KPayCallback. The current Activity, kept in mActivity by init and
 * onResume, is shared by login, payment and package lookups, so setParam, init and a successful
 * login must come before pay. The optional feature hooks return false or do nothing, except
 * exitPage, which exits at once.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.gionee.gsp.AmigoPayer;
import com.gionee.gsp.GnCommplatform;
import com.gionee.gsp.GnEType;
import com.gionee.gsp.service.account.sdk.listener.IGnUiListener;
import com.dorvazo.kinside.callback.KExitCallback;
import com.dorvazo.kinside.callback.KLoginCallback;
import com.dorvazo.kinside.callback.KLogoutCallback;
import com.dorvazo.kinside.callback.KPayCallback;
import com.dorvazo.kinside.callback.KPlatformInitCallback;
import com.dorvazo.kinside.platform.bean.KOrderInfo;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.platform.bean.KUserInfo;
import com.dorvazo.kinside.utils.KBugDialog;
import com.dorvazo.kinside.utils.KLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformAmigo extends AbsPlatform {

    /**
     * Filled by setParam; init passes mApiKey to GnCommplatform, and createOrder skips payment
     * while it is still empty.
     */
    private String mApiKey = "";
    private String mAppId = "";
    private String mSecretKey = "";

    /**
     * Keys looked up in the JSON object the SDK hands to onComplete after a login.
     */
    public static final String USER_ID = "u";
    public static final String TELEPHONE_NUMBER = "tn";
    public static final String NAME = "na";
    public static final String ASSOCIATE_STRING = "as";
    public static final String PLAYER_ID = "pid";

    private GnCommplatform mGnCommplatform;

    /**
     * Set true only in login's onComplete, before parsing, and cleared on login error, cancel, a
     * parse failure or logout.
     */
    private boolean isLogin = false;

    private KPlatformInitCallback mKPlatformInitCallback = null;

    /**
     * Request code handed to loginAccount; onActivityResult here ignores every result.
     */
    public static final int LOGIN_REQUEST_CODE = 111;

    private boolean initiativePlatformLogout = false;

    /**
     * Refreshed on each onResume so that SDK calls and package lookups use the Activity currently
     * in front.
     */
    private Activity mActivity = null;

    private KLoginCallback loginCallback;
    private KLogoutCallback klogoutCallback;
    private KPayCallback payCallback;
    /**
     * Created only in login's onComplete; onResume and onDestory skip it while null, but pay uses
     * it without a check, so a login must succeed first.
     */
    private AmigoPayer mAmigoPayer;
    private String productVersion;// 产品版本
    private String PakgeName;// 包名
    private String pcustom;
    /**
     * Parsed from the order ID in pay and read by createOrder; both stay empty until the first
     * pay.
     */
    private String orderId = "";
    private String submit_time = "";

    @Override
    public void setParam(JSONObject data, boolean isLandscape, boolean isDebug) {
        // All three keys are read before any field is assigned, so one missing key throws
        // JSONException and leaves all three fields at their previous values; the secret is masked
        // in the log.
        try {
            String apikey = data.getString("ApiKey");
            String appid = data.getString("AppId");
            String secretkey = data.getString("SecretKey");
            KLog.d(KLog.Tag.KPLATFORM, "apikey:" + apikey);
            KLog.d(KLog.Tag.KPLATFORM, "appid:" + appid);
            KLog.d(KLog.Tag.KPLATFORM, "secretkey: ***");
            mApiKey = apikey;
            mAppId = appid;
            mSecretKey = secretkey;

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getInitLocation() {
        // Tells the caller to run init(Activity), since init(Application) is empty.
        return AbsPlatform.INIT_LOCATION_ACTIVITY;
    }

    @Override
    public String getPlatformVersion() {
        return "2.1.4.c";
    }

    @Override
    public String getPlatformID() {
        return "amigoplayandroid";
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    //************** 需要监听activity *************************//
    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

        mActivity = activity;
        // Forwards the resume to the payer only once a login has created it.
        if (mAmigoPayer != null) {
            mAmigoPayer.onResume();
        }
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onDestory(Activity activity) {
        System.out.println(">>>>>>>mAmigoPayer.onDestroy<<<<<<<");
        if (mAmigoPayer != null) {
            mAmigoPayer.onDestroy();
        }
    }
//*************** activity *********************//

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void init(Application application, KPlatformInitCallback callback) {
    }

    @Override
    public void init(Activity activity, KPlatformInitCallback callback) {
        mActivity = activity;
        // Gets the SDK singleton for this Activity and starts it in game mode with the API key;
        // initSuccess is reported right away, without waiting on the SDK.
        mGnCommplatform = com.gionee.gsp.GnCommplatform.getInstance(activity);
        mGnCommplatform.init(activity, GnEType.GAME, mApiKey);
        callback.initSuccess();
    }

    public String platformHandleOrder(KPayInfo kPayInfo) {
        // The total is unit price times count, e.g. price 6.0 and count 3 give 18.0, written both
        // as deal_price and total_fee; a JSON error leaves only the keys already put.
        double jiage = kPayInfo.getProduct_price() * kPayInfo.getProduct_count();

        JSONObject object = new JSONObject();
        try {
            object.put("subject", kPayInfo.getProduct_name());
            object.put("deal_price", jiage);
            object.put("total_fee", jiage);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    public void login(final KLoginCallback callback) {
        loginCallback = callback;

        // The result arrives asynchronously through the listener, and each outcome updates isLogin
        // before the caller's callback runs.
        mGnCommplatform.loginAccount(mActivity, LOGIN_REQUEST_CODE, true, new IGnUiListener() {
            @Override
            public void onError(Exception error) {
                PlatformAmigo.this.isLogin = false;
                callback.onFailed(error.toString());
            }

            @Override
            public void onComplete(final JSONObject object) {
                PlatformAmigo.this.isLogin = true;
                // The payer is built before parsing, so it exists even when parsing then fails.
                mAmigoPayer = new AmigoPayer(mActivity);
                try {

                    // A missing key throws JSONException, which clears isLogin and reports the
                    // login as failed.
                    String uid = (String) object.get(PLAYER_ID);
                    String userId = (String) object.get(USER_ID);
                    String token = (String) object.get(ASSOCIATE_STRING);
                    String tn = (String) object.get(TELEPHONE_NUMBER);
                    String name = (String) object.get(NAME);
                    // The associate string is passed in the token position; the last two arguments
                    // are left null.
                    KUserInfo userInfo = new KUserInfo(userId, tn, name, token, null, null);
                    callback.onSuccess(userInfo, null, false);
                } catch (JSONException e) {
                    KBugDialog.test(mActivity, e.toString());
                    PlatformAmigo.this.isLogin = false;
                    callback.onFailed(e.toString());
                }

            }

            @Override
            public void onCancel() {
                PlatformAmigo.this.isLogin = false;
                callback.onFailed("取消登录");
            }
        });
    }

    @Override
    public void logout(KLogoutCallback callback) {
        // Logout only resets local state and reports success at once; no SDK call is made.
        isLogin = false;
        initiativePlatformLogout = true;
        this.klogoutCallback = callback;
        callback.onSuccess();


    }

    private AmigoPayer.MyPayCallback mMyPayCallback;

    @Override
    public void pay(String orderID, String notifyUrl, KPayInfo kPayInfo, final KPayCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "AmigoPlatform pay");
        // orderID must contain a "//" separator: "A1//77" yields orderId "A1" and submit_time
        // "77"; without it, indexOf gives -1 and substring throws.
        orderId = orderID.substring(0,orderID.indexOf("//"));
        submit_time = orderID.substring(orderID.indexOf("//")+2);
        // Built before the check so that createOrder can hand it to AmigoPayer.pay; each pay call
        // replaces it, so it reports to the latest callback and kPayInfo.
        mMyPayCallback = mAmigoPayer.new MyPayCallback() {
            @Override
            public void payEnd(String stateCode) {
                super.payEnd(stateCode);
                KLog.d(KLog.Tag.KPLATFORM, " mSubmitButton.setOnClickListener: payEnd,stateCode=" + stateCode);
                // State codes 6000 and 6003 return here without calling the callback, so the
                // caller gets no result for them.
                if (isAppUpdate(stateCode)) {
                    return;
                }
                System.out.println("stateCode:    " + stateCode);
                // 操作成功：stateCode=9000
                // 系统异常： stateCode=4000
                // 数据格式不正确：stateCode=4001
                // 空间不足，升级失败：stateCode=4002
                // 账号安全级别低，升级失败：stateCode=4003
                // 传递给支付收银台显示的图片太大：stateCode=4004
                // 用户中途取消支付操作：stateCode=6001

                System.out.println("111111111111111111111--------" + "9000".equals(stateCode) + "--------------------111111111111111111111");

                // Success reports orderId as both order IDs, plus the custom field from kPayInfo
                // and "1"; a code not matched by any branch below also gets no callback.
                if ("9000".equals(stateCode)) {
                    System.out.println("=========操作成功============innerOrderID");
                    callback.onSuccess(new KOrderInfo(orderId, orderId, kPayInfo.getCustom_define(), "1"));
                    System.out.println("==========操作成功===========");
                } else if ("4000".equals(stateCode)) {
                    callback.onFailed("系统异常");

                } else if ("4001".equals(stateCode)) {
                    callback.onFailed("数据格式不正确");
                } else if ("4002".equals(stateCode)) {
                    callback.onFailed("空间不足，升级失败");

                } else if ("4003".equals(stateCode)) {
                    callback.onFailed("账号安全级别低，升级失败");
                } else if ("4004".equals(stateCode)) {
                    callback.onFailed("传递给支付收银台显示的图片太大");
                }else if ("4006".equals(stateCode)) {
                    callback.onFailed("订单支付失败");
                } else if ("6000".equals(stateCode)) {
                    callback.onFailed("支付服务正在进行升级操作或异常");
                } else if ("6001".equals(stateCode)) {
                    callback.onFailed("用户中途取消支付操作");
                } else if ("6002".equals(stateCode)) {
                    callback.onFailed("网络连接异常");
                }
            }

            private boolean isAppUpdate(String stateCode) {
                return ("6000".equals(stateCode) || "6003".equals(stateCode));
            }
        };

        try {

            // check returns true when payment can start at once; otherwise the listener's
            // onComplete checks again and creates the order, while onError and onCancel report
            // failure.
            boolean check = mAmigoPayer.check(new IGnUiListener() {
                @Override
                public void onError(Exception e) {
                    callback.onFailed(e.toString());
                }

                @Override
                public void onComplete(JSONObject jsonObject) {
                    boolean check = mAmigoPayer.check(this);
                    if (check) {
                        try {
                            createOrder(orderId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    callback.onFailed("支付取消");
                }
            });
            if (check) {
                createOrder(orderId);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    private void createOrder(String orderId) throws Exception {
        String api_key = mApiKey;
        // Payment is sent only when order number, API key and submit time are all non-empty;
        // otherwise the call returns quietly and no callback fires.
        if (!"".equals(orderId) && !"".equals(api_key) && !"".equals(submit_time)) {
            PackageManager manager = mActivity.getPackageManager();
            // 获取packageinfo
            PackageInfo packageInfo = manager.getPackageInfo(mActivity.getPackageName(), 0);
            // The app's own launcher icon is passed as the bitmap for the payment screen, and
            // results come back through mMyPayCallback.
            mAmigoPayer.pay(getProductInfo(orderId, api_key, submit_time), mMyPayCallback, mAmigoPayer.getBitmap(packageInfo.applicationInfo.icon));
        }
    }

    //************** 个性化功能 *************************//
    @Override
    public boolean hasExitPage() {
        return false;
    }

    @Override
    public void exitPage(KExitCallback callback) {
        // With no exit page, exit is reported straight away.
        callback.exit();
    }

    @Override
    public boolean hasUserCenter() {
        return false;
    }

    @Override
    public void userCenter() {
        return;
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
        return;
    }

    @Override
    public boolean hasFeedBack() {
        return false;
    }

    @Override
    public void userFeedBack() {
        return;
    }

    @Override
    public void createRole(KRoleInfo data) {
        return;
    }

    @Override
    public void roleUpgrade(KRoleInfo data) {
        return;
    }

    @Override
    public void enterGame(KRoleInfo data) {
        return;
    }

    @Override
    public void submitExtendData(KRoleInfo data) {
        return;
    }

    @Override
    public void showBalance() {
        return;
    }

    /**
     * Serializes the three order fields gathered by createOrder; a JSONException passes up through
     * createOrder to pay, which only prints it.
     */
    protected String getProductInfo(String outorderid, String api_key, String submit_time) throws JSONException {
        JSONObject mJsonData = new JSONObject();

        mJsonData.put("out_order_no", outorderid);
        mJsonData.put("api_key", api_key);
        mJsonData.put("submit_time", submit_time);

        return mJsonData.toString();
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
        // versionName is read again on each call, the local hides the productVersion field, and
        // null is returned if the package lookup fails.
        String productVersion = null;
        try {
            // 获取packageinfo
            productVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return productVersion;
    }
}
