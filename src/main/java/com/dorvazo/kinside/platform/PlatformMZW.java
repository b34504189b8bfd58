/*
 * Puts the Muzhiwan SDK behind the AbsPlatform interface and maps its integer result codes onto
 * the K* callbacks. setParam fills the app key and secret from a JSON config. init(Activity)
 * stores the activity and starts the SDK. Later login, pay and logout calls hand that stored
 * activity, refreshed on each onResume, to the shared MzwApiFactory instance. Login keeps the
 * pending callback and a loginFinished flag. onResume uses them to report a cancel when the user
 * comes back with no result, and the flag stops that cancel once the SDK has answered.
 */
package com.dorvazo.kinside.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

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
import com.muzhiwan.sdk.login.MzwApiCallback;
import com.muzhiwan.sdk.login.MzwApiFactory;
import com.muzhiwan.sdk.pay.domain.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformMZW extends AbsPlatform {

    /**
     * Both stay "" until setParam stores them, and stay "" if AppKey or AppSecret is missing,
     * because getString throws before either assignment.
     */
    private String mAppkey = "";
    private String mAppsecret = "";

    private String pcustom;


    private String mOrderId;
    private KPayInfo mPayInfo;
    private KUserInfo mUserInfo;
    private KPayCallback payCallback;

    private boolean isLogin = false;
    private KPlatformInitCallback mKPlatformInitCallback = null;

    private boolean initiativePlatformLogout = false;

    private KLogoutCallback klogoutCallback;

    private MzwApiFactory factory;

    private Activity mActivity = null;

    /**
     * True whenever no login is waiting for an answer. login() clears it, and the success path,
     * the delayed failure and the resume-time cancel each set it again.
     */
    private boolean loginFinished = true;

    private KLoginCallback loginCallback;

    @Override
    public void setParam(JSONObject jsonObject, boolean isLandscape, boolean isDebug) {
        try {
            String appkey = jsonObject.getString("AppKey");
            String appsecret = jsonObject.getString("AppSecret");
            KLog.d(KLog.Tag.KPLATFORM,"appkey:"+appkey);
            System.out.println("AppKey:"+appkey);
            this.mAppkey = appkey;
            this.mAppsecret = appsecret;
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
        return "2.0.8";
    }

    @Override
    public String getPlatformID() {
        return "mzwandroid";
    }

    @Override
    public boolean isLogin() {
        return isLogin;
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        // Refreshing the stored activity here means the next doLogin, doPay or doLogout is given
        // the activity now in front.
        mActivity = activity;
        // Returning to the game while a login is pending means the login page was left
        if (!loginFinished) {
            // The Handler is bound to the calling thread's looper and fires after 1000 ms. It
            // reads loginCallback when it runs, so it reaches the callback of the latest login()
            // call, and reports the cancel only if that login is still unanswered, and only once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loginCallback != null && !loginFinished) {
                        loginFinished = true;
                        loginCallback.onFailed("取消登录");
                    }
                }
            },1000);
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
        // Goes through MzwApiFactory.getInstance() rather than the factory field, so it does not
        // depend on init having run.
        MzwApiFactory.getInstance().destroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void init(Application application, KPlatformInitCallback callback) {

    }

    @Override
    public void init(Activity activity, final KPlatformInitCallback callback) {
        mActivity = activity;
        factory = MzwApiFactory.getInstance();
        // The 1 is passed through unchanged. In the result, code 1 calls initSuccess and code 0
        // calls initFailed, while any other code calls neither.
        factory.init(mActivity,1, new MzwApiCallback() {
            @Override
            public void onResult(int code, Object data) {
                System.out.println("=================init==============");
                if(code == 1){
                    callback.initSuccess();
                }else if(code == 0){
                    callback.initFailed("初始化失败");
                }
            }
        });
    }

    @Override
    public boolean hasExitPage() {
        return false;
    }

    @Override
    public void exitPage(KExitCallback callback) {
        callback.exit();
    }

    @Override
    public void login(final KLoginCallback callback) {
        // The callback is stored and loginFinished cleared before doLogin, so onResume can tell
        // that the user returned while this login is still open.
        loginCallback = callback;
        loginFinished = false;
        System.out.println("======登录========");
        MzwApiFactory.getInstance().doLogin(mActivity, new MzwApiCallback() {
            @Override
            public void onResult(int code, Object data) {
                // 返回登录结果，成功code=1
                System.out.println("************code:"+code);
                if(code == 1)
                {
                    isLogin = true;
                    loginFinished = true;

                    // The SDK's data object is cast to String and passed as the fourth KUserInfo
                    // argument, with every other argument null; a non-String result would throw
                    // ClassCastException here.
                    callback.onSuccess(new KUserInfo(null,null,null,(String)data,null,null), null, false);
                }else
                {
                    // Failure is reported 1000 ms later on the calling thread's looper. The
                    // runnable sets loginFinished before calling onFailed, so an onResume cancel
                    // that runs afterwards finds the login finished and stays silent.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loginFinished = true;
                            callback.onFailed("登录失败");

                        }
                    },1000);

                }
            }
        });
    }

    @Override
    public void logout(KLogoutCallback callback) {
        // isLogin is cleared and success is reported as soon as doLogout returns, without waiting
        // for any SDK answer.
        isLogin = false;

        initiativePlatformLogout = true;
        klogoutCallback = callback;

        MzwApiFactory.getInstance().doLogout(mActivity);

        callback.onSuccess();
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

    @Override
    public void submitExtendData(KRoleInfo roleInfo) {

    }

    @Override
    public void showBalance() {
    }

    @Override
    public void pay(String innerOrderID, String notifyUrl, final KPayInfo payInfo, final KPayCallback callback) {
        KLog.d(KLog.Tag.KPLATFORM, "MuZhiWanPlatform pay");

        payCallback = callback;
        mPayInfo = payInfo;
        mOrderId = innerOrderID;
        Order order = new Order();
        order.setAccountname(payInfo.getGameUser_ID());
        order.setProductname(payInfo.getProduct_name());
        order.setProductid(payInfo.getProduct_ID());
        order.setProductdesc(payInfo.getProduct_name());
        // The amount is count times price, truncated to int. For example, 3 items at 6.0 give 18,
        // but 2 items at 0.99 give 1.98, which becomes 1.
        order.setMoney((int)(payInfo.getProduct_count() * payInfo.getProduct_price()));
        // The inner order ID fills both the extern and the orderid fields.
        order.setExtern(innerOrderID);
        order.setOrderid(innerOrderID);
        MzwApiFactory.getInstance().doPay(mActivity, order, new MzwApiCallback() {
            @Override
            public void onResult(int code, Object data) {
                // Code 0 reports failure and code 1 reports success; any other code reaches no
                // callback.
                switch (code) {
                    case 0:
                        callback.onFailed("支付失败");
                        break;
                    case 1:
                        final Order ord = (Order) data;
                        // The success record pairs the inner order ID with the order ID from the
                        // Order the SDK returned, plus the payInfo custom field and status "1".
                        KOrderInfo order = new KOrderInfo(innerOrderID,ord.getOrderid(),payInfo.getCustom_define(),"1");
                        callback.onSuccess(order);
                        break;
                }
            }
        });
    }


    @Override
    public String PakgeName() {
        // Reads app info from the activity stored by init or onResume.
        return KUtils.getAppInfo(mActivity);
    }

    @Override
    public String Pcustom() {
        return null;
    }

    @Override
    public String ProductVersion() {
        return null;
    }


}
