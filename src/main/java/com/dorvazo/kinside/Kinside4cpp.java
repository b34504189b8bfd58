/*
 * Bridges native game code and the Kinside platform singleton. Native code calls the static
 * methods here, which forward to Kinside.getInstance() after turning null strings into empty
 * copies and wrapping role or payment data in KRoleInfo or KPayInfo. Results flow back through the
 * one listener returned by getKinsideAdapterCallback. For login, account-switch and payment events
 * it reads the user or order fields from Kinside when the event fires and passes them to the
 * private native methods. The listener and init() share two static flags: the initialization
 * outcome is recorded whenever it arrives, and every other event is dropped until init() has run.
 */
package com.dorvazo.kinside;

import android.util.Log;

import com.dorvazo.kinside.callback.KinsideAdapterListener;
import com.dorvazo.kinside.platform.bean.KPayInfo;
import com.dorvazo.kinside.platform.bean.KRoleInfo;
import com.dorvazo.kinside.utils.KLog;

// JNI class for outside of Java.
class Kinside4cpp {

    /**
     * The shared listener maps each platform enum state onto at most one native call. A state that
     * none of a handler's if-branches matches produces no native call at all.
     */
    private static KinsideAdapterListener mCallback = new KinsideAdapterListener() {
        @Override
        public void onUserState(KinsideAdapterListener.USER_STATE e_state, String errMsg) {
            if (!initet)
                return;
            if (e_state == KinsideAdapterListener.USER_STATE.LOGIN_SUCC) {
                // User fields are not passed with the event; they are read from Kinside at this
                // moment, so they reflect whatever Kinside holds when the callback runs.
                onLoginSuccess(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
                Log.e("tag", getUid());
            } else if (e_state == KinsideAdapterListener.USER_STATE.LOGIN_ERROR) {
                onLoginFailed(errMsg);
            } else if (e_state == KinsideAdapterListener.USER_STATE.LOGOUT_SUCC) {
                onLogoutSuccess();
            } else if (e_state == KinsideAdapterListener.USER_STATE.LOGOUT_FAILED) {
                onLogoutFailed();
            } else if (e_state == KinsideAdapterListener.USER_STATE.USER_INITIATIVE_LOGOUT_SUCC) {
                onUserLogout();
            } else if (e_state == KinsideAdapterListener.USER_STATE.SWITCH_ACCOUNT_SUCC) {
                // An account switch reports the same six fields as a login success, but through a
                // separate native entry so native code can tell the two apart.
                onSwitchUsered(getUid(), getSessionID(), getUserName(), getNickName(), getEmail(), getUserAvatar());
            }
        }

        @Override
        public void onPayResult(KinsideAdapterListener.PAY_STATE e_state, String errMsg) {
            if (!initet)
                return;
            // PAY_SUBMIT is reported as an unknown outcome that carries the order identifiers,
            // while the failure and not-logged-in states carry only the error message.
            if (e_state == KinsideAdapterListener.PAY_STATE.PAY_SUCCESS) {
                onPaySuccess(getOrderID(), getPlatformOrderID(), getCustomData());
            } else if (e_state == KinsideAdapterListener.PAY_STATE.PAY_FAILED_ERROR) {
                onPayFailed(errMsg);
            } else if (e_state == KinsideAdapterListener.PAY_STATE.PAY_SUBMIT) {
                onPayUnknown(getOrderID(), getPlatformOrderID(), getCustomData());
            } else if (e_state == KinsideAdapterListener.PAY_STATE.PAY_UNLOGIN) {
                onPayUnLogin(errMsg);
            }
        }

        @Override
        public void onInitializeResult(KinsideAdapterListener.INITIALIZE_STATE e_state, String errMsg) {
            // This handler is not gated by initet and never calls native code itself; it only
            // stores the outcome in initResult for a later init() to report.
            if (e_state == KinsideAdapterListener.INITIALIZE_STATE.INIT_SUCCESS) {
                KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_SUCCESS" + e_state);
                initResult = true;
            } else
            {
                initResult = false;
                KLog.d(KLog.Tag.KPLATFORM, "onInitializeResult: INIT_FAILED" + e_state);
            }
        }

        @Override
        public void onExitResult(KinsideAdapterListener.EXIT_STATE e_state, String errMsg) {
            if (!initet)
                return;
            // Only EXIT leads to onRealExit; every other exit state is reported as onEnterBBS.
            if (e_state == KinsideAdapterListener.EXIT_STATE.EXIT) {
                onRealExit();
            } else {
                onEnterBBS();
            }
        }

        @Override
        public void onAntiAddictionResult(KinsideAdapterListener.ANTI_STATE e_state, String errMsg) {
            if (!initet)
                return;
        }

        @Override
        public void onRealNameSignInResult(KinsideAdapterListener.REAL_NAME_SIGNIN_STATE e_state, String errMsg) {
            if (!initet)
                return;
        }
    };

    /**
     * Returns the same static instance on every call, so every holder of the listener shares the
     * initet and initResult state.
     */
    public static KinsideAdapterListener getKinsideAdapterCallback() {
        return mCallback;
    }

    /**
     * Set by init() and never cleared here. Until it is true, the listener discards every event
     * except the initialization result.
     */
    private static boolean initet = false;
    /**
     * Holds the last initialization outcome written by onInitializeResult; it stays false until
     * INIT_SUCCESS arrives.
     */
    private static boolean initResult = false;

    /**
     * Each getter below reads straight from the Kinside singleton on every call, with nothing
     * cached in this class.
     */
    public static String getChannel() {
        return Kinside.getInstance().getChannel();
    }

    public static String getUid() {
        return Kinside.getInstance().getUid();
    }

    public static String getUserName() {
        return Kinside.getInstance().getUserName();
    }

    public static String getNickName() {
        return Kinside.getInstance().getNickName();
    }

    public static String getSessionID() {
        return Kinside.getInstance().getSessionID();
    }

    public static String getEmail() {
        return Kinside.getInstance().getEmail();
    }

    public static String getUserAvatar() {
        return Kinside.getInstance().getUserAvatar();
    }

    public static String getOrderID() {
        return Kinside.getInstance().getOrderID();
    }

    public static String getPlatformOrderID() {
        return Kinside.getInstance().getPlatformOrderID();
    }

    public static String getCustomData() {
        return Kinside.getInstance().getCustomData();
    }

    /**
     * Reports the stored initialization outcome to native code. INIT_SUCCESS must already have
     * reached onInitializeResult for native code to get initSuccess; if it arrives after this
     * call, nothing reports it again. Each call starts a new thread for the report, so this method
     * returns before the native callback finishes.
     */
    public static void init() {
        initet = true;
        if(initResult)
        {
            new Thread(){
                @Override
                public void run()
                {
                    initSuccess();
                    super.run();
                }
            }.start();
        }else{
                new Thread() {
                    @Override
                    public void run() {
                        // The failure report always carries an empty message, because the errMsg
                        // given to onInitializeResult is not stored.
                        initFailed("");
                        super.run();
                    }
                }.start();
            }
        }

    public static void login() {
        KLog.d(KLog.Tag.KINSIDE, "static void login");
        Kinside.getInstance().login();
    }

    public static void logout() {
        Kinside.getInstance().logout();
    }

    /**
     * Forwards a purchase to Kinside. Strings that are null become empty, price, count and
     * changeRate pass through unchanged, and all values reach KPayInfo in the same order as these
     * parameters.
     */
    public static void pay(String serverID,
                    String gameUserID,
                    String roleID,
                    String productName,
                    double productPrice,
                    int productCount,
                    String customField4Server,
                    String productID,
                    int changeRate){
        // Fields are joined without separators and the price is appended with no label. For
        // example, customField4Server "abc" with price 6.0 ends the message as
        // "customField4Server=abc6.0".
        KLog.d(KLog.Tag.KINSIDE,"Kinside4cpp pay price: serverID="+serverID +
                "gameUserID=" + gameUserID +
                "productName="+productName +
                "customField4Server="+customField4Server +
                productPrice);

        // new String makes a separate copy of each value, and a null argument becomes an empty
        // string, so KPayInfo never receives null for these six fields.
        String SERVERID = new String(serverID == null ? "" : serverID);
        String GAMEUSERID = new String(gameUserID == null ? "" : gameUserID);
        String ROLEID = new String(roleID == null ? "" : roleID);
        String PRODUCTID = new String(productID == null ? "" : productID);
        String PRODUCTNAME = new String(productName == null ? "" : productName);
        String CUSTOMFIELD4SERVER = new String(customField4Server == null ? "" : customField4Server);

        KPayInfo payInfo ;
        payInfo = new KPayInfo( SERVERID,GAMEUSERID, ROLEID, PRODUCTNAME,
                productPrice, productCount, CUSTOMFIELD4SERVER, PRODUCTID, changeRate);
        Kinside.getInstance().pay(payInfo);
        KLog.d(KLog.Tag.KINSIDE,"Kinside4cpp pay end");
    }

    public static void exitPage() {
        Kinside.getInstance().exitPage();
    }

    /**
     * The has* methods return 1 for true and 0 for false rather than a boolean, for the native
     * caller.
     */
    public static int hasExitPage() {
        return Kinside.getInstance().hasExitPage() ? 1 : 0;
    }

    public static int hasUserCenter() {
        return Kinside.getInstance().hasUserCenter() ? 1 : 0;
    }

    public static void userCenter() {
        Kinside.getInstance().userCenter();
    }

    public static void antiAddiction() {
        Kinside.getInstance().antiAddiction();
    }

    public static void realNameSignIn() {
        Kinside.getInstance().realNameSignIn();
    }

    public static int hasBBS() {
        return Kinside.getInstance().hasBBS() ? 1 : 0;
    }

    public static void enterBBS() {
        Kinside.getInstance().enterBBS();
    }

    public static int hasFeedBack() {
        return Kinside.getInstance().hasFeedBack() ? 1 : 0;
    }

    public static void userFeedBack() {
        Kinside.getInstance().userFeedBack();
    }

    /**
     * Native callers must follow this parameter order, with role_name before gameUser_ID and
     * role_ID. enterGame uses the same order, but roleUpgrade puts role_name last among the
     * strings.
     */
    public static void createRole(String server_ID,
                                  String server_name,
                                  String role_name,
                                  String gameUser_ID,
                                  String role_ID,
                                  int role_rank) {
        // Uses the same null-to-empty copying as pay, so every string field set on KRoleInfo is
        // non-null; role_rank is passed through unchecked.
        String SERVERID = new String(server_ID == null ? "" : server_ID);
        String SERVER_NAME = new String(server_name == null ? "" : server_name);
        String GAMEUSER_ID = new String(gameUser_ID == null ? "" : gameUser_ID);
        String ROLE_ID = new String(role_ID == null ? "" : role_ID);
        String ROLE_NAME = new String(role_name == null ? "" : role_name);

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(SERVERID);
        roleInfo.setServer_name(SERVER_NAME);
        roleInfo.setGameUser_ID(GAMEUSER_ID);
        roleInfo.setRole_ID(ROLE_ID);
        roleInfo.setRole_name(ROLE_NAME);
        roleInfo.setRole_rank(role_rank);
        Kinside.getInstance().createRole(roleInfo);
    }

    public static void roleUpgrade(String server_ID,
                                   String server_name,
                                   String gameUser_ID,
                                   String role_ID,
                                   String role_name,
                                   int role_rank) {
        String SERVERID = new String(server_ID == null ? "" : server_ID);
        String SERVER_NAME = new String(server_name == null ? "" : server_name);
        String GAMEUSER_ID = new String(gameUser_ID == null ? "" : gameUser_ID);
        String ROLE_ID = new String(role_ID == null ? "" : role_ID);
        String ROLE_NAME = new String(role_name == null ? "" : role_name);

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(SERVERID);
        roleInfo.setServer_name(SERVER_NAME);
        roleInfo.setGameUser_ID(GAMEUSER_ID);
        roleInfo.setRole_ID(ROLE_ID);
        roleInfo.setRole_name(ROLE_NAME);
        roleInfo.setRole_rank(role_rank);
        Kinside.getInstance().roleUpgrade(roleInfo);
    }

    public static void enterGame(String server_ID,
                                 String server_name,
                                 String role_name,
                                 String gameUser_ID,
                                 String role_ID,
                                 int role_rank) {
        String SERVERID = new String(server_ID == null ? "" : server_ID);
        String SERVER_NAME = new String(server_name == null ? "" : server_name);
        String GAMEUSER_ID = new String(gameUser_ID == null ? "" : gameUser_ID);
        String ROLE_ID = new String(role_ID == null ? "" : role_ID);
        String ROLE_NAME = new String(role_name == null ? "" : role_name);

        KRoleInfo roleInfo = new KRoleInfo();
        roleInfo.setServer_ID(SERVERID);
        roleInfo.setServer_name(SERVER_NAME);
        roleInfo.setGameUser_ID(GAMEUSER_ID);
        roleInfo.setRole_ID(ROLE_ID);
        roleInfo.setRole_name(ROLE_NAME);
        roleInfo.setRole_rank(role_rank);
        Kinside.getInstance().enterGame(roleInfo);
    }

    public static void showBalance() {
        Kinside.getInstance().showBalance();
    }

    /**
     * Native entry points. All of them except initJNI are private, so only code in this class can
     * call them.
     */
    public static native void initJNI();
    private static native void initFailed(String errMsg);
    private static native void initSuccess();
    private static native void onPaySuccess(String orderID, String platformOrderID, String customData);
    private static native void onPayFailed(String errMsg);
    private static native void onPayUnLogin(String errMsg);
    private static native void onPayUnknown(String orderID, String platformOrderID, String customData);
    private static native void onLoginSuccess(String uid, String sessionID, String userName,String nickName,String uemail ,String avatar);
    private static native void onLoginFailed(String errMsg);
    private static native void onSwitchUsered(String uid, String sessionID, String userName,String nickName,String uemail ,String avatar);
    private static native void onUserLogout();
    private static native void onLogoutSuccess();
    private static native void onLogoutFailed();
    private static native void onRealExit();
    private static native void onEnterBBS();
    private static native void onAntiAddictionResult(int state, String msg);
    private static native void onRealNameSignInResult(int state, String msg);
}
